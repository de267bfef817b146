/**
 * Holds one global boolean switch, which is true until something clears it.
 */
public final class Settings
{
  public static boolean enabled = true;
}
