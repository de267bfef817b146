import javax.microedition.lcdui.Image;

/**
 * Draws sprite frame images; a frame whose image is not loaded draws nothing.
 */
public final class Images
{
  public static boolean isLoaded(Image image)
  {
    return image != null;
  }

  public static void drawImage(ScaledGraphics g, Image image, int x, int y, int transform, int anchor)
  {
    if (image != null)
      g.drawScaledRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
  }
}
