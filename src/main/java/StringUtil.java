/**
 * Splitting and number formatting.
 */
public final class StringUtil
{
  /**
   * Splits text at every separator; empty parts are kept.
   */
  public static String[] split(String text, String separator)
  {
    ObjectList parts = new ObjectList();
    int from = 0;
    int at;
    while ((at = text.indexOf(separator, from)) >= 0)
    {
      parts.addElement(text.substring(from, at));
      from = at + separator.length();
    }
    parts.addElement(text.substring(from));
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /**
   * Groups the digits of a whole number by thousands: "1234567" gives "1.234.567". A text that is
   * not a number throws NumberFormatException.
   */
  public static String formatValue(String number)
  {
    long value = Long.parseLong(number);
    String digits = String.valueOf(Math.abs(value));
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < digits.length(); i++)
    {
      if (i > 0 && (digits.length() - i) % 3 == 0)
        sb.append('.');
      sb.append(digits.charAt(i));
    }
    return value < 0 ? "-" + sb.toString() : sb.toString();
  }
}
