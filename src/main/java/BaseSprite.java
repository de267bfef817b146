/**
 * A short-lived thing drawn over the map (bubbles, trails, effects). The live ones are in
 * activeList; World updates and paints them each frame.
 */
public abstract class BaseSprite
{
  /** The sprites that are updated and drawn. */
  public static ObjectList activeList = new ObjectList();
  /** Sprites that ended during the frame; they leave activeList after the frame's updates. */
  public static ObjectList discarded = new ObjectList();
  /** The list this sprite is drawn from. */
  protected ObjectList drawList = activeList;

  public abstract void update();

  public abstract void paint(ScaledGraphics g);

  /**
   * Updates every live sprite, last first, so a sprite may leave the list in its update.
   */
  public static void updateAll()
  {
    synchronized (activeList)
    {
      for (int i = activeList.size() - 1; i >= 0; i--)
        if (i < activeList.size())
          ((BaseSprite)activeList.elementAt(i)).update();
      for (int i = 0; i < discarded.size(); i++)
        activeList.removeElement(discarded.elementAt(i));
      discarded.removeAllElements();
    }
  }

  public static void paintAll(ScaledGraphics g)
  {
    synchronized (activeList)
    {
      for (int i = 0; i < activeList.size(); i++)
        ((BaseSprite)activeList.elementAt(i)).paint(g);
    }
  }
}
