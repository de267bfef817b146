import javax.microedition.lcdui.Image;

/**
 * A cached effect image and the second it was last asked for.
 */
public final class CacheEntry
{
  public Image image;
  public int lastRequest;
}
