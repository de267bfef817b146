/**
 * String helpers.
 */
public final class TextUtil
{
  /**
   * Replaces every occurrence of marker in text with replacement.
   */
  public static String replace(String text, String marker, String replacement)
  {
    StringBuffer sb = new StringBuffer();
    int from = 0;
    int at;
    while ((at = text.indexOf(marker, from)) >= 0)
    {
      sb.append(text.substring(from, at)).append(replacement);
      from = at + marker.length();
    }
    return sb.append(text.substring(from)).toString();
  }
}
