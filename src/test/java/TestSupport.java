/**
 * Starts the emulator with the real MIDlet once per test run, then stops its frame thread so that
 * tests drive the frames themselves with frame().
 */
public final class TestSupport
{
  private static boolean started;
  /**
   * The screen the MIDlet showed first.
   */
  public static Screen firstScene;

  public static synchronized void startEmulator()
  {
    if (started)
      return;
    started = true;
    System.setProperty("java.awt.headless", "true");
    org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MainMidlet" });
    long end = System.currentTimeMillis() + 20000;
    while ((MainMidlet.instance == null || !GameCanvas.running) && System.currentTimeMillis() < end)
      sleep(20);
    firstScene = Game.currentScene;
    GameCanvas.running = false;
    sleep(300);
  }

  /**
   * Runs n frames of the game on the caller's thread.
   */
  public static void frame(int n)
  {
    for (int i = 0; i < n; i++)
      Game.getInstance().tick();
  }

  public static void press(int keyCode)
  {
    Game.getInstance().onKeyPressed(keyCode);
    Game.getInstance().onKeyReleased(keyCode);
    frame(1);
  }

  public static void tap(int x, int y)
  {
    Game.getInstance().onPointerPressed(x, y);
    Game.getInstance().onPointerReleased(x, y);
    frame(1);
  }

  /**
   * Runs the auto's update on a thread of its own, as the auto driver would.
   */
  public static Thread runUpdate(final AutoSettings auto)
  {
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        auto.update();
      }
    });
    t.start();
    return t;
  }

  public static void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
    }
  }
}
