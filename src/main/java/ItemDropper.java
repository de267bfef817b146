import javax.microedition.lcdui.Graphics;

/**
 * An item tossed out where a monster drops it: it rises, falls back to the spot, lies there for
 * LIE_TICKS ticks and is gone.
 */
public final class ItemDropper extends BaseSprite
{
  public static final int LIE_TICKS = 40;
  public final short itemId;
  public int x;
  public int y;
  private final int groundY;
  private final int direction;
  private int speedY = -6;
  private int lying;

  private ItemDropper(short itemId, int x, int y, int direction)
  {
    this.itemId = itemId;
    this.x = x;
    this.y = y;
    this.groundY = y;
    this.direction = direction;
  }

  public static ItemDropper drop(short itemId, int x, int y, byte count, short ownerId, int direction)
  {
    ItemDropper item = new ItemDropper(itemId, x, y, direction);
    activeList.addElement(item);
    return item;
  }

  public final boolean isLying()
  {
    return this.speedY == 0 && this.y == this.groundY;
  }

  public final void update()
  {
    if (!isLying())
    {
      this.x += this.direction;
      this.y += this.speedY++;
      if (this.y >= this.groundY)
      {
        this.y = this.groundY;
        this.speedY = 0;
      }
      return;
    }
    if (++this.lying > LIE_TICKS)
      discarded.addElement(this);
  }

  public final void paint(ScaledGraphics g)
  {
    Painter.drawSprite(g, this.itemId, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
  }
}
