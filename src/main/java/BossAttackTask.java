/**
 * Watches the current post for a living boss and reports it. The report is either a private
 * message, or a record of the boss plus a chat relay line when this character leads the party.
 * update lets an active auto clear a pending flag first and walks to the post when away. At the
 * post it acts on GameConfig.bossWaitMode: mode 0 checks only the current zone, and mode 1 also
 * switches zones until a boss turns up. GameConfig.bossActionMode picks the form of the report in
 * both modes.
 */
public final class BossAttackTask extends AutoSettings {
   /**
    * Index 1 is 0. 13 is the monster type looked up before a zone change, 22 is the largest axis
    * gap allowed before moving to it, and -1 is the second changeZone argument.
    */
   private static int[] codes = new int[]{1, 0x36 & (0x36 ^ -1), 15, 30, 13, 22, -1};
   /** Rank of a boss (GameStrings.opponentTypes). */
   private static final int BOSS_RANK = 3;

   public final void update() {
      if (isActive()) {
         if (Character.flagPending) {
            AutoSettings.setFlag(codes[0] != 0);
         }

      } else if (this.mapId == Config.mapId && this.mapSlot == Config.posId) {
         if (GameConfig.bossWaitMode == 0) {
            // Mode 0 does not stop at the first boss, so two living bosses in the list mean two
            // reports in one update.
            for(int i = codes[1]; i < World.monsters.size(); ++i) {
               Monster2 mob = (Monster2) World.monsters.elementAt(i);
               // A mob counts as a boss when its rank is Boss and it is alive (health above 0 and
               // a nonzero state). The same test is repeated in mode 1.
               if (mob.rank == BOSS_RANK && mob.isAlive()) {
                  if (GameConfig.bossActionMode == 0) {
                     FlagSignals.resetAllFlags();
                     GameConfig.bossTarget = null;
                     Network.getInstance().sendPrivate(GameConfig.bossPosition, phong.showString("BOSS ") + mob.getTypeData().label + " " + Config.mapId + " " + Config.posId);
                  } else {
                     GameConfig.recordBoss(mob.getTypeData().label, Config.mapId);
                     // The relay text goes out only when this character leads the party, and
                     // relay.sent is set first.
                     if (World.teamEntries.size() > 0 && ((TeamEntry)World.teamEntries.firstElement()).teamId == Character.getInstance().charId) {
                        GameConfig.relay.sent = codes[0] != 0;
                        Network.getInstance().sendChat(phong.showString("ts ") + GameConfig.relay.channel + " " + GameConfig.bossZone + " " + GameConfig.relay.code);
                     }
                  }
               }
            }
         }

         if (GameConfig.bossWaitMode == codes[0]) {
            int found = codes[1];
            int zone = codes[2];

            // Walk through zones 15 to 29 until a boss is found
            while(found == 0 && zone < codes[3]) {
               int zoneId = (byte)zone;
               // The current zone is not re-entered, but it is still scanned. A zone change needs
               // monster type 13 present; when it is absent, the same monster list is scanned
               // again for each remaining zone number.
               if (Config.posId != zoneId) {
                  Monster monster;
                  if ((monster = World.findMonster(codes[4])) != null) {
                     // Moves only when either axis gap exceeds 22. For example, a monster at x 100
                     // with the character at x 130 gives a gap of 30 and a move, while x 120 gives
                     // 20 and no move.
                     if (Math.abs(monster.x - Character.getInstance().x) > codes[5] || Math.abs(monster.y - Character.getInstance().y) > codes[5]) {
                        Character.moveTo(monster.x, monster.y);
                     }

                     Network.getInstance().changeZone(zoneId, codes[6]);
                     Config.awaitMapChange();

                     try {
                        Thread.sleep(100L);
                     } catch (InterruptedException e) {
                     }
                  }
               }

               int index = codes[1];

               while(index < World.monsters.size()) {
                  Monster2 mob;
                  if ((mob = (Monster2) World.monsters.elementAt(index)).rank != BOSS_RANK || !mob.isAlive()) {
                     ++index;
                     continue;
                  }

                  if (GameConfig.bossActionMode == 0) {
                     FlagSignals.resetAllFlags();
                     GameConfig.bossTarget = null;
                     Network.getInstance().sendPrivate(GameConfig.bossPosition, phong.showString("BOSS ") + mob.getTypeData().label + " " + Config.mapId + " " + Config.posId);
                  } else {
                     GameConfig.recordBoss(mob.getTypeData().label, Config.mapId);
                     if (World.teamEntries.size() > 0 && ((TeamEntry)World.teamEntries.firstElement()).teamId == Character.getInstance().charId) {
                        GameConfig.relay.sent = codes[0] != 0;
                        Network.getInstance().sendChat(phong.showString("ts ") + GameConfig.relay.channel + " " + GameConfig.bossZone + " " + GameConfig.relay.code);
                     }
                  }

                  // Only the first boss found is reported in mode 1. Setting found to 1 ends the
                  // monster loop and, through the check below, the zone loop.
                  found = codes[0];
                  break;
               }

               if (found != 0) {
                  break;
               }

               ++zone;
            }
         }
      } else {
         super.runStep(this.mapId, this.mapSlot, this.targetX, this.targetY);
      }

   }

   public final String toString() {
      return phong.showString("S\u0103n boss");
   }
}
