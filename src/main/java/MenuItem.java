/**
 * Plain holder for a title, an integer value and text, with no behaviour.
 */
public final class MenuItem
{
  public String title;
  public int value;
  public String text;
}
