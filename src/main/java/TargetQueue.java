/**
 * Items queued as targets: while any is queued and the world is shown, a thread of its own runs
 * processTargets once a second.
 */
public final class TargetQueue implements Runnable {
   /**
    * Index 4 is 0. 652 to 655 are the four item type ids counted and collected, 2 is both the
    * count limit and the state bound, and 24 is the size of the targets array.
    */
   private static int[] codes = new int[]{652, 653, 654, 655, 0x20 & (0x20 ^ -1), 2, 6, 4, 1, 24};
   public static ObjectList queue = new ObjectList();
   /**
    * idle starts true, so the first pass with a count above 2 resets the controller and calls
    * setMode(6, 4) once. pendingFlush then makes the next pass with all counts at 2 or below reset
    * the controller again.
    */
   private static boolean idle = codes[8] != 0;
   private static boolean pendingFlush;
   private static boolean running;

   public static void removeTarget(Animation target) {
      TargetQueue.queue.removeElement(target);
   }

   public static void addTarget(Animation target) {
      if (!TargetQueue.queue.contains(target)) {
         TargetQueue.queue.addElement(target);
      }
      start();
   }

   /**
    * Synchronized around the running flag, so repeated addTarget calls start at most one worker.
    * run clears running when the queue empties or the scene stops being World, and a later
    * addTarget starts a new thread.
    */
   private static synchronized void start() {
      if (!running) {
         running = true;
         new Thread(new TargetQueue()).start();
      }
   }

   public final void run() {
      while (TargetQueue.queue.size() > 0 && Game.currentScene instanceof World) {
         processTargets();
         GameConfig.pause(1000L);
      }
      running = false;
   }

   public static void processTargets() {
      // The four counts are taken once per call, so every queued target in the loop below sees the
      // same counts.
      int firstCount = Character.listItemsAt(codes[0]).size();
      int secondCount = Character.listItemsAt(codes[1]).size();
      int thirdCount = Character.listItemsAt(codes[2]).size();
      int fourthCount = Character.listItemsAt(codes[3]).size();
      if (TargetQueue.queue.size() > 0 && Config.isReady(Config.mapId)) {
         for(int i = codes[4]; i < TargetQueue.queue.size(); ++i) {
            World.currentTarget = (Animation) TargetQueue.queue.elementAt(i);
            // The else branch runs when any one count exceeds 2, for example with counts 3, 0, 0,
            // 0.
            if (firstCount <= codes[5] && secondCount <= codes[5] && thirdCount <= codes[5] && fourthCount <= codes[5]) {
               if (pendingFlush) {
                  World.getController().reset();
                  pendingFlush = codes[4] != 0;
               }

               idle = codes[8] != 0;
            } else {
               if (idle && !World.busy) {
                  World.getController().reset();
                  Network.getInstance().setMode(codes[6], codes[7]);
                  idle = codes[4] != 0;
                  pendingFlush = codes[8] != 0;
               }

               World.targets = new Animation[codes[9]];
               int filled = codes[4];
               int slotIndex = codes[4];

               // Collect up to 24 matching items from the player's slots
               while(slotIndex < Character.getInstance().slots.length) {
                  Animation item = Character.getInstance().slots[slotIndex];
                  // state < 2 together with state == 1 admits only state 1. Each taken item's
                  // slot, indexed by item.slot, is set to null, so later targets in the same call
                  // no longer find those items.
                  if (filled < codes[9] && item != null && item.state < codes[5] && item.state == codes[8] && !item.locked && (item.info.typeId == codes[0] || item.info.typeId == codes[1] || item.info.typeId == codes[2] || item.info.typeId == codes[3])) {
                     World.targets[filled++] = item;
                     Character.getInstance().slots[item.slot] = null;
                  }

                  ++slotIndex;
                  // The 100 ms pause runs for every slot scanned, taken or not, so a pass over N
                  // slots takes at least N tenths of a second.
                  GameConfig.pause(100L);
               }

               // Entries of the 24-slot array stay null when fewer items match.
               Network.getInstance().sendTargets((byte)codes[8], null, World.currentTarget, World.targets);
               GameConfig.pause(100L);
            }
         }
      }

   }

   public static boolean isQueued(Animation target) {
      return TargetQueue.queue.contains(target);
   }
}
