/**
 * Drives a quest chain one step per update, choosing an action from the player's questId and
 * quest.step. update stops the task once questId reaches 9 and pauses autos while hp is not
 * positive. With no quest, or at the last step, it walks to the quest map and answers the quest
 * NPC. Every other state goes to dispatchQuestStep. A step either answers the NPC with a fixed
 * choice, uses the item in slot 0, hunts on a fixed map (walking there first when elsewhere), or
 * walks to a map. Most NPC actions are followed by FlagSignals.waitShortN, and some steps also
 * sleep the calling thread.
 */
public class AutoQuestTask extends AutoSettings {
   /**
    * Index 2 evaluates to 0 (x & ~x). -1 and -2 are passed to runStep and setRange as placeholder
    * arguments.
    */
   private static int[] codes = new int[]{9, 1, 0x61 & (0x61 ^ -1), 2, 3, 4, 22, -1, 23, 21, 209, 210, 20, 211, 54, 26, -2, 71, 5, 6, 7, 8, 10, 11, 12, 13, 14, 15};

   /**
    * A questId or step with no matching branch reaches the end of the switch, and nothing is sent
    * this update. questId 9 and above never arrive here because update stops the task first.
    */
   public void dispatchQuestStep(Character player, byte questMapId, byte npcId) {
      TextBlock dialog;
      switch(player.questId) {
         case 0:
            dialog = Monster.dialogs[npcId];
            // Scans the first column of each dialog row for the talk label and selects the first
            // matching row. With no such row, nothing is sent.
            int i = codes[2];

            while(i < dialog.cells.length) {
               if (dialog.cells[i][codes[2]].equals(phong.showString("N\u00f3i chuy\u1ec7n"))) {
                  World.selectMenu(npcId, i, codes[2]);
                  FlagSignals.waitShortN();
                  return;
               }

               ++i;
            }
            break;
         case 1:
            // Quest 1 answers a fixed choice per step. Step 0 selects menu row 0 and answers 1,
            // and steps 1 to 4 answer 0, 1, 2 and 0.
            if (player.quest.step == 0) {
               World.selectMenu(npcId, codes[2], codes[2]);
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[1]) {
               Network.getInstance().answerNpc(npcId, codes[2]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[3]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[4]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[5]) {
               Network.getInstance().answerNpc(npcId, codes[2]);
               FlagSignals.waitShortN();
               return;
            }
            break;
         case 2:
            if (player.quest.step == 0) {
               // Slot 0 is used only when it holds something, but the wait and return happen
               // either way. So while the step is unchanged, each update repeats it.
               if (player.slots[codes[2]] != null) {
                  Network.getInstance().useItem(codes[2]);
               }

               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[1]) {
               // Hunting starts only when Config.mapId is 22. Elsewhere runStep heads for map 22
               // with -1 for the other arguments, and a later update on that map takes the hunt
               // branch.
               if (Config.mapId == codes[6]) {
                  setRange(codes[7]);
                  setHunt(codes[2], codes[1]);
                  return;
               }

               runStep(codes[6], codes[7], codes[7], codes[7]);
               return;
            }
            break;
         case 3:
            if (player.quest.step == 0) {
               try {
                  // Sleeps 2 s, then calls selectMenu(4, 0, 0) and sendAction(9, 0, 3). An
                  // interrupt only prints its stack trace, and the step carries on.
                  Thread.sleep(2000L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }

               World.selectMenu(codes[5], codes[2], codes[2]);
               Network.getInstance().sendAction(codes[0], codes[2], codes[4]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[1]) {
               if (player.slots[codes[2]] != null) {
                  Network.getInstance().useItem(codes[2]);
               }

               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[3]) {
               // Steps 2 and 3 share map 23 and differ only in the setHunt first argument (1
               // versus 2).
               if (Config.mapId == codes[8]) {
                  setRange(codes[7]);
                  setHunt(codes[1], codes[1]);
                  return;
               }

               runStep(codes[8], codes[7], codes[7], codes[7]);
               return;
            }

            if (player.quest.step == codes[4]) {
               if (Config.mapId == codes[8]) {
                  setRange(codes[7]);
                  setHunt(codes[3], codes[1]);
                  return;
               }

               runStep(codes[8], codes[7], codes[7], codes[7]);
               return;
            }
            break;
         // Quest 4 hunts on map 21 for steps 0 and 1 and on map 23 for step 2. Step 2 uses
         // setRange(210) and setHunt(4, 1).
         case 4:
            if (player.quest.step == 0) {
               if (Config.mapId == codes[9]) {
                  setRange(codes[7]);
                  setHunt(codes[7], codes[1]);
                  return;
               }

               runStep(codes[9], codes[7], codes[7], codes[7]);
               return;
            }

            if (player.quest.step == codes[1]) {
               if (Config.mapId == codes[9]) {
                  // For example, step 1 on map 21 targets 209 with setHunt(3, 1), while step 0 on
                  // the same map targets -1.
                  setRange(codes[10]);
                  setHunt(codes[4], codes[1]);
                  return;
               }

               runStep(codes[9], codes[7], codes[7], codes[7]);
               return;
            }

            if (player.quest.step == codes[3]) {
               if (Config.mapId == codes[8]) {
                  setRange(codes[11]);
                  setHunt(codes[5], codes[1]);
                  return;
               }

               runStep(codes[8], codes[7], codes[7], codes[7]);
               return;
            }
            break;
         // Quest 5 hunts on map 20. Step 0 uses setRange(-1) and setHunt(3, 1); step 1 uses
         // setRange(211) and setHunt(54, 1).
         case 5:
            if (player.quest.step == 0) {
               if (Config.mapId == codes[12]) {
                  setRange(codes[7]);
                  setHunt(codes[4], codes[1]);
                  return;
               }

               runStep(codes[12], codes[7], codes[7], codes[7]);
               return;
            }

            if (player.quest.step == codes[1]) {
               if (Config.mapId == codes[12]) {
                  setRange(codes[13]);
                  setHunt(codes[14], codes[1]);
                  return;
               }

               runStep(codes[12], codes[7], codes[7], codes[7]);
               return;
            }
            break;
         case 6:
            if (player.quest.step == 0) {
               if (Config.mapId == codes[15]) {
                  setRange(codes[7]);
                  setHunt(codes[7], codes[1]);
                  return;
               }

               runStep(codes[15], codes[7], codes[7], codes[7]);
               return;
            }

            if (player.quest.step == codes[1]) {
               // Steps 1 to 3 of quest 6 only walk, to maps 2, 71 and 26 in turn, with -2 as the
               // second argument, and then sleep 500 ms.
               super.runStep(codes[3], codes[16], codes[7], codes[7]);

               try {
                  Thread.sleep(500L);
                  return;
               } catch (InterruptedException e) {
                  e.printStackTrace();
                  return;
               }
            }

            if (player.quest.step == codes[3]) {
               super.runStep(codes[17], codes[16], codes[7], codes[7]);

               try {
                  Thread.sleep(500L);
                  return;
               } catch (InterruptedException e) {
                  e.printStackTrace();
                  return;
               }
            }

            if (player.quest.step == codes[4]) {
               super.runStep(codes[15], codes[16], codes[7], codes[7]);

               try {
                  Thread.sleep(500L);
                  return;
               } catch (InterruptedException e) {
                  e.printStackTrace();
                  return;
               }
            }
            break;
         case 7:
            if (player.quest.step == 0) {
               if (Config.mapId == codes[17]) {
                  setRange(codes[7]);
                  setHunt(codes[7], codes[1]);
                  return;
               }

               runStep(codes[17], codes[7], codes[7], codes[7]);
               return;
            }

            // Walks toward the quest map and, in the same update and without checking
            // Config.mapId, opens menu row 0 and answers 1.
            if (player.quest.step == codes[1]) {
               super.runStep(questMapId, codes[16], codes[7], codes[7]);
               World.selectMenu(npcId, codes[2], codes[2]);
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            // Steps 2 to 15 each send one fixed answer, and steps 6 and 11 select menu row 0
            // first. For example, step 5 answers 2 and step 11 answers 0.
            if (player.quest.step == codes[3]) {
               Network.getInstance().answerNpc(npcId, codes[2]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[4]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[5]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[18]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[19]) {
               World.selectMenu(npcId, codes[2], codes[2]);
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[20]) {
               Network.getInstance().answerNpc(npcId, codes[2]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[21]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[0]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[22]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[23]) {
               World.selectMenu(npcId, codes[2], codes[2]);
               Network.getInstance().answerNpc(npcId, codes[2]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[24]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[25]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[26]) {
               Network.getInstance().answerNpc(npcId, codes[3]);
               FlagSignals.waitShortN();
               return;
            }

            if (player.quest.step == codes[27]) {
               Network.getInstance().answerNpc(npcId, codes[1]);
               FlagSignals.waitShortN();
               return;
            }
            break;
         case 8:
            if (player.quest.step == 0) {
               if (Config.mapId == codes[15]) {
                  setRange(codes[7]);
                  setHunt(codes[7], codes[1]);
                  return;
               }

               runStep(codes[15], codes[7], codes[7], codes[7]);
               return;
            }

            // Any step after 0 walks to the quest map, refreshes the NPC, and reads its dialog
            // again. It then selects the talk row as quest 0 does, followed by a 1 s sleep.
            super.runStep(questMapId, codes[16], codes[7], codes[7]);
            World.refresh(npcId);
            dialog = Monster.dialogs[npcId];
            int index = codes[2];

            while(index < dialog.cells.length) {
               if (dialog.cells[index][codes[2]].equals(phong.showString("N\u00f3i chuy\u1ec7n"))) {
                  World.selectMenu(npcId, index, codes[2]);
                  FlagSignals.waitShortN();

                  try {
                     Thread.sleep(1000L);
                     return;
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                     return;
                  }
               }

               ++index;
            }
      }

   }

   public AutoQuestTask() {
      super.snapshotPosition();
   }

   public final void update() {
      Character ch = Character.getInstance();
      // Completion is checked before anything else, so a finished quest never reaches the hp or
      // target checks.
      if (this.isQuestDone(ch)) {
         Game.showMessage(phong.showString("Xong!"));
         GameConfig.stop();
      } else {
         // The quest map and NPC ids are read again on each update, before the hp check.
         byte mapid = World.getQuestMapId();
         byte npcId = World.getQuestNpcId();
         // When hp is 0 or less, the autos pause and nothing else happens this update.
         if (Character.getInstance().hp <= 0) {
            AutoSettings.setFlag(codes[2] != 0);
         } else if (ch.quest == null) {
            // With no quest, the task first walks to the quest map and then opens the NPC menu
            // and answers 0.
            if (Config.mapId != mapid) {
               super.runStep(mapid, codes[16], codes[7], codes[7]);
               return;
            }

            World.selectMenu(npcId, codes[2], codes[2]);
            Network.getInstance().answerNpc(npcId, codes[2]);
            FlagSignals.waitShortN();
            super.mapSlot = codes[7];
         } else if (ch.quest.step >= ch.quest.steps.length - codes[1]) {
            // Last step reached: go back and report to the quest NPC
            if (Config.mapId != mapid) {
               // Same sequence as the no-quest branch. For example, with steps.length 5, step 4
               // lands here because 4 >= 5 - 1.
               super.runStep(mapid, codes[16], codes[7], codes[7]);
               return;
            }

            World.selectMenu(npcId, codes[2], codes[2]);
            Network.getInstance().answerNpc(npcId, codes[2]);
            FlagSignals.waitShortN();
            super.mapSlot = codes[7];
         } else {
            this.dispatchQuestStep(ch, mapid, npcId);
         }

      }
   }

   public boolean isQuestDone(Character player) {
      // True for questId 9 or more: 8 gives false and 9 gives true. codes[1] != 0 is true and
      // codes[2] != 0 is false.
      return player.questId >= codes[0] ? codes[1] != 0 : codes[2] != 0;
   }

   public String toString() {
      return phong.showString("Auto Nhi\u1ec7m V\u1ee5 10");
   }
}
