/**
 * Sends an Animation's payload up to repeatCount times, 20 ms apart, while holding World.busy.
 * With openAllMode 0 it keeps going. With mode 1 it continues only while empty slots remain. Any
 * other mode stops it.
 */
public final class LoopRunner implements Runnable {
    private Animation host;
    private static int[] intConstants;

    public final void run() {
        World.busy = true;
        try {
            // Repeats the request while the mode allows it and a World scene is shown.
            for (int i = intConstants[0]; i < host.repeatCount; i++)
                if (GameConfig.openAllMode != 0 &&
                        (GameConfig.openAllMode != intConstants[1] || Character.countEmptySlots() <= 0))
                    return;
                else {
                    if (!(Game.currentScene instanceof World)) {
                        return;
                    }
                    Network.getInstance().sendRequest(host.payload);
                    Thread.sleep(20L);
                }
        } catch (InterruptedException ignored) {
            return;
        } finally {
            // This runs on every exit, including early returns and an interrupt, so World.busy is
            // cleared however the loop ends.
            World.busy = false;
        }
    }

    public LoopRunner(Animation animation) { host = animation; }

    static {
        intConstants = new int[2];
        intConstants[0] = 0;
        intConstants[1] = 1;
    }
}
