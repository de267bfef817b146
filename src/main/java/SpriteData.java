import javax.microedition.lcdui.Image;

/**
 * What a passive's Marker shows and stands for: its icon, its item and its kind.
 */
public final class SpriteData
{
  public Image icon;
  public int itemId;
  public int kind;
}
