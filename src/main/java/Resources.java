/**
 * The background chosen for the menus; release() drops the images loaded from the jar.
 */
public final class Resources
{
  public static int backgroundIndex;

  public static void release()
  {
    Game.cache = null;
  }
}
