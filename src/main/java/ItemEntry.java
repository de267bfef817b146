/**
 * A part of a monster type's image: the region cut from icons[0].
 */
public final class ItemEntry
{
  public int srcX;
  public int srcY;
  public int width;
  public int height;
}
