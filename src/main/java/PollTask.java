/**
 * Refreshes the world and opens the network for GameConfig.serverId, then calls poll count times
 * with the configured send list and flag, pausing 20 ms between calls. A count of 0 or less still
 * refreshes and opens but skips polling.
 */
public final class PollTask implements Runnable {
   private static int[] constants = new int[]{0};
   private int count;

   PollTask(int pollCount) {
      this.count = pollCount;
   }

   public final void run() {
      World.refresh(GameConfig.serverId);
      Network.getInstance().open(GameConfig.serverId);

      for(int i = constants[0]; i < this.count; ++i) {
         Network.getInstance().poll(GameConfig.serverId, GameConfig.sendList, GameConfig.sendFlag);

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
         }
      }

   }
}
