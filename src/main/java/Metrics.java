/**
 * Sizes shared by the on-screen widgets.
 */
public final class Metrics
{
  public static int buttonWidth = 72;
  public static int buttonHeight = 24;
  public static int textHeight = 14;
}
