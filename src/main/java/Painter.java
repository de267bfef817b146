import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the panels, slots, soft buttons and sprites of the screens. There is no art for the sprites:
 * each sprite id is a blank image of one size.
 */
public final class Painter
{
  public static int panelColor = 0x2B3A55;
  public static int highlightColor = 0xE0A030;
  private static final int SPRITE_SIZE = 8;
  private static Image blankSprite;

  public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g)
  {
    g.setColor(panelColor);
    g.fillScaledRoundRect(x, y, width, height, 8, 8);
    g.setColor(highlightColor);
    g.drawScaledRoundRect(x, y, width, height, 8, 8);
  }

  /**
   * The strip behind the soft buttons at the bottom of the screen.
   */
  public static void drawOverlay(ScaledGraphics g)
  {
    g.setColor(0x101820);
    g.fillScaledRect(0, Game.screenHeight - Metrics.buttonHeight - 4, Game.screenWidth, Metrics.buttonHeight + 4);
  }

  /**
   * Buttons left at 0,0 are put in the left, centre and right places of the bottom strip.
   */
  public static void drawButtons(ScaledGraphics g, Button left, Button center, Button right)
  {
    int y = Game.screenHeight - Metrics.buttonHeight - 2;
    place(g, left, 2, y);
    place(g, center, Game.centerX - Metrics.buttonWidth / 2, y);
    place(g, right, Game.screenWidth - Metrics.buttonWidth - 2, y);
  }

  private static void place(ScaledGraphics g, Button button, int x, int y)
  {
    if (button == null)
      return;
    if (button.posX == 0 && button.posY == 0)
    {
      button.posX = x;
      button.posY = y;
    }
    button.paint(g);
  }

  public static void drawSlot(int x, int y, int width, int height, ScaledGraphics g)
  {
    g.setColor(panelColor);
    g.fillScaledRect(x, y, width, height);
  }

  public static void drawSelectedSlot(int x, int y, int width, int height, ScaledGraphics g)
  {
    g.setColor(highlightColor);
    g.fillScaledRect(x, y, width, height);
  }

  public static void drawSlotFrame(int x, int y, int width, int height, ScaledGraphics g)
  {
    g.setColor(0xA8A8A8);
    g.drawScaledRect(x, y, width, height);
  }

  /**
   * Draws sprite id at x, y with the transform and anchor given.
   */
  public static void drawSprite(ScaledGraphics g, int id, int x, int y, int transform, int anchor)
  {
    if (blankSprite == null)
      blankSprite = Image.createImage(SPRITE_SIZE, SPRITE_SIZE);
    g.drawScaledRegion(blankSprite, 0, 0, SPRITE_SIZE, SPRITE_SIZE, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
  }

  public static void drawIcon(ScaledGraphics g, Image icon, int x, int y, int anchor, int tint)
  {
    if (icon != null)
      g.drawScaledImage(icon, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
  }
}
