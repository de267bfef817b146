/*
 * Full-screen MIDP canvas that passes painting and key events straight to a GameController, and
 * pointer events after dividing their coordinates by a scale factor. One shared instance is
 * created on first request. Its run method drives the game loop, calling the controller's tick
 * once per frame and sleeping so each frame lasts about Config.frameDelay milliseconds. The
 * controller field must be set before the canvas is shown or the thread started, because every
 * callback uses it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
  implements Runnable
{
  public static boolean running;
  public static GameCanvas instance;
  public GameController controller;
  /**
   * Divisor for pointer coordinates; the constructor fixes it at 1 and copies it into
   * ScaledGraphics.scale.
   */
  private int scale = 1;

  protected final void paint(Graphics graphics)
  {
    this.controller.onPaint(graphics);
  }

  protected final void keyPressed(int keyCode)
  {
    this.controller.onKeyPressed(keyCode);
  }

  protected final void keyReleased(int keyCode)
  {
    this.controller.onKeyReleased(keyCode);
  }

  protected final void pointerPressed(int x, int y)
  {
    int i = x / this.scale;
    int j = y / this.scale;
    this.controller.onPointerPressed(i, j);
  }

  protected final void pointerReleased(int x, int y)
  {
    int i = x / this.scale;
    int j = y / this.scale;
    this.controller.onPointerReleased(i, j);
  }

  protected final void pointerDragged(int x, int y)
  {
    int i = x / this.scale;
    int j = y / this.scale;
    this.controller.onPointerDragged(i, j);
  }

  public final int getScreenHeight()
  {
    if (this.scale == 1)
      return getHeight();
    return 0;
  }

  public final int getScreenWidth()
  {
    if (this.scale == 1)
      return getWidth();
    return 0;
  }

  public GameCanvas()
  {
    setFullScreenMode(true);
    ScaledGraphics.scale = this.scale = 1;
  }

  public static GameCanvas getInstance()
  {
    if (instance == null)
      instance = new GameCanvas();
    return instance;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(10L);
    }
    catch (InterruptedException e)
    {
    }
    running = true;
    while (running)
    {
      try
      {
        long start = System.currentTimeMillis();
        this.controller.tick();
        long elapsed = System.currentTimeMillis() - start;
        try
        {
          // Sleeps for the rest of the frame budget: with frameDelay 50 and a 12 ms tick it sleeps
          // 38 ms, and a tick at or over budget still sleeps 1 ms.
          Thread.sleep(elapsed < Config.frameDelay ? Config.frameDelay - elapsed : 1L);
        }
        catch (InterruptedException e)
        {
        }
      }
      catch (Exception e)
      {
        // A failing tick is printed after a one-second pause and the loop goes on; only clearing
        // running ends it.
        try
        {
          Thread.sleep(1000L);
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
        e.printStackTrace();
      }
    }
  }
}
