import javax.microedition.lcdui.Image;

/**
 * A monster model the server sends: its image, null until it arrives.
 */
public final class MonsterModel
{
  public Image image;
}
