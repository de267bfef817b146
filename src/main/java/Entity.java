/**
 * Something that stands on the map and is drawn at its feet (Monster2).
 */
public abstract class Entity
{
  /**
   * A dark shadow under the feet at x, y.
   */
  protected final void paintBehind(ScaledGraphics g, int x, int y)
  {
    g.setColor(0x202020);
    g.graphics.fillArc((x - 8) * ScaledGraphics.scale, (y - 3) * ScaledGraphics.scale, 16 * ScaledGraphics.scale, 6 * ScaledGraphics.scale, 0, 360);
  }

  /**
   * A small arrow over the entity the own character aims at.
   */
  protected final void paintFront(ScaledGraphics g, int x, int y)
  {
    if (Character.getInstance().attackTarget != this)
      return;
    g.setColor(0xFF4040);
    g.graphics.fillTriangle((x - 4) * ScaledGraphics.scale, (y + 4) * ScaledGraphics.scale, (x + 4) * ScaledGraphics.scale, (y + 4) * ScaledGraphics.scale, x * ScaledGraphics.scale, (y + 9) * ScaledGraphics.scale);
  }

  /**
   * Monster2 reports its state each tick; nothing in the client reads it, so none is kept.
   */
  protected final void reportState(byte kind, int state)
  {
  }
}
