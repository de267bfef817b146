import javax.microedition.lcdui.Image;

/**
 * One frame of an animation: an image and where it sits from the anchor.
 */
public final class Frame2
{
  public Image image;
  public int offsetX;
  public int offsetY;
}
