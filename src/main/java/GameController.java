import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas forwards its paint, key and pointer events and its frame ticks to.
 */
public interface GameController
{
  void onPaint(Graphics graphics);

  void onKeyPressed(int keyCode);

  void onKeyReleased(int keyCode);

  void onPointerPressed(int x, int y);

  void onPointerReleased(int x, int y);

  void onPointerDragged(int x, int y);

  void tick();
}
