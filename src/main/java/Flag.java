/**
 * A flag standing over the home of the monster that owns it (Monster2.entities holds them).
 */
public final class Flag
{
  /** The monster the latest flag belongs to. */
  public static Monster2 owner;
  public int x;
  public int y;

  public Flag(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  public final void paint(ScaledGraphics g)
  {
    g.setColor(0x804020);
    g.drawScaledLine(this.x, this.y, this.x, this.y - 16);
    g.setColor(0xE02020);
    g.fillScaledRect(this.x + 1, this.y - 16, 8, 5);
  }
}
