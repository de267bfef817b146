import javax.microedition.lcdui.Image;

/**
 * The frames of one sprite part (body, head, weapon...), each an image drawn at an offset.
 */
public final class SpriteSet
{
  public Frame[] frames;

  public static final class Frame
  {
    public Image image;
    public int offsetX;
    public int offsetY;

    public Frame(Image image, int offsetX, int offsetY)
    {
      this.image = image;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
    }
  }
}
