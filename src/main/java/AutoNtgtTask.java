/**
 * Handles two chat commands and, on each update, keeps the character at its set post. For either
 * command, handleChatCommand scans the inventory for the first item of a wanted type id. On a
 * match it sets World.targetIndex to that index, makes the sender the network recipient, and sends
 * a confirmation chat. The static armed flag is raised before each scan and lowered after the
 * first match. update first lets an active auto clear a pending flag. At the post it calls the
 * controller with a fixed action, and elsewhere it walks there through runStep.
 */
public final class AutoNtgtTask extends AutoSettings {
   private static boolean armed;
   /**
    * Index 2 is 0 (x & ~x). Indices 3, 5, 7, 9 and 10 hold the five type ids 423 to 427 that the
    * command digit chooses between.
    */
   private static int[] codes = new int[]{5, 4, 0x18 & (0x18 ^ -1), 423, 1, 424, 2, 425, 3, 426, 427, 604, 11000663};

   public static void handleChatCommand(String playerName, String msg) {
      // Only five-character messages qualify, so the text read from index 4 to the end is exactly
      // one character.
      if (msg.length() == codes[0] && msg.startsWith(phong.showString("ntgt"))) {
         try {
            int digit = Integer.parseInt(msg.substring(codes[1], msg.length()));
            // Item type ids selected by the digit after the command
            int[] arch = new int[codes[0]];
            arch[codes[2]] = codes[3];
            arch[codes[4]] = codes[5];
            arch[codes[6]] = codes[7];
            arch[codes[8]] = codes[9];
            arch[codes[1]] = codes[10];
            armed = codes[4] != 0;
            if (Character.inventory != null && Character.inventory.items != null) {
               int index = codes[2];

               while(index < Character.inventory.items.length) {
                  // The lookup is arch[digit - 1], so digits 1 to 5 give 423 to 427; for example,
                  // "ntgt3" gives arch[2] = 425. A digit of 0 or 6 to 9 falls outside the array,
                  // and like a non-digit it ends in the empty catch.
                  if (Character.inventory.items[index].info.typeId == arch[digit - codes[4]] && armed) {
                     World.targetIndex = index;
                     Network.getInstance().setRecipient(playerName);
                     Network.getInstance().sendChat(phong.showString("@") + playerName + phong.showString(" ph\u00e1t ") + Character.inventory.items[index].info.name + phong.showString(" th\u00e0nh c\u00f4ng"));
                     armed = codes[2] != 0;
                     playerName = "";
                     msg = null;
                     return;
                  }

                  ++index;
               }
            }
         } catch (Exception e) {
         }
      }

      // Any message starting with "tt", of any length, looks for type id 604 instead. This block
      // has no try, so its exceptions reach the caller.
      if (msg.startsWith(phong.showString("tt"))) {
         armed = codes[4] != 0;
         if (Character.inventory != null && Character.inventory.items != null) {
            int i = codes[2];

            while(i < Character.inventory.items.length) {
               if (Character.inventory.items[i].info.typeId == codes[11] && armed) {
                  World.targetIndex = i;
                  Network.getInstance().setRecipient(playerName);
                  Network.getInstance().sendChat(phong.showString("@") + playerName + phong.showString(" ph\u00e1t ") + Character.inventory.items[i].info.name + phong.showString(" th\u00e0nh c\u00f4ng"));
                  armed = codes[2] != 0;
                  return;
               }

               ++i;
            }
         }
      }

   }

   public final void update() {
      if (isActive()) {
         if (Character.flagPending) {
            AutoSettings.setFlag(codes[4] != 0);
         }
      } else if (this.mapId == Config.mapId && this.mapSlot == Config.posId) {
         // At the post, the controller action runs only while the world is not busy and GameConfig
         // reports active.
         if (!World.busy && GameConfig.isActive()) {
            World.getController().perform(codes[12], null);
         }
      } else {
         super.runStep(this.mapId, this.mapSlot, this.targetX, this.targetY);
      }

   }

   public final String toString() {
      return phong.showString("Auto ph\u00e1t NTGT");
   }
}
