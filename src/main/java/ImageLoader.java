import javax.microedition.lcdui.Image;

/**
 * Decodes stored image data.
 */
public final class ImageLoader
{
  /**
   * The image in the bytes, or null when there are none or they do not decode.
   */
  public static Image fromBytes(byte[] data)
  {
    if (data == null || data.length == 0)
      return null;
    try
    {
      return Image.createImage(data, 0, data.length);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
