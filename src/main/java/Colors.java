import javax.microedition.lcdui.Graphics;

/**
 * Drawing defaults for sprites on the map.
 */
public final class Colors
{
  /** Sprites stand on their point: bottom centre. */
  public static int defaultAnchor = Graphics.BOTTOM | Graphics.HCENTER;
  /** No tint. */
  public static int defaultTint = -1;
}
