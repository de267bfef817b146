/**
 * Hunts a beast: goes to each announced place in turn (places, map ids) and hunts there until no
 * monster on the map is left alive, then walks back to returnMap (or, without one, to the town
 * paired with the last place in towns) and hands back to the auto that started it.
 */
public class BeastHunt extends AutoSettings
{
  /** Time allowed on a place where no live monster shows up. */
  private static final long EMPTY_PLACE_MILLIS = 30000L;
  private final ObjectList places;
  private final ObjectList towns;
  private final int returnMap;
  /** The auto that was running when the hunt was made; it runs again afterwards. */
  private final AutoSettings previous = GameConfig.currentAuto;
  private int index;
  private boolean seen;
  private long arrivedAt;

  public BeastHunt(ObjectList places, ObjectList towns, int returnMap)
  {
    this.places = places;
    this.towns = towns;
    this.returnMap = returnMap;
  }

  /**
   * Hunts on one map and ends there.
   */
  public BeastHunt(int mapId)
  {
    this(list(new int[] { mapId }), list(new int[] { -1 }), -1);
  }

  /**
   * The map ids as a list of Integers.
   */
  static ObjectList list(int[] maps)
  {
    ObjectList list = new ObjectList();
    for (int i = 0; i < maps.length; i++)
      list.addElement(new Integer(maps[i]));
    return list;
  }

  private static int mapAt(ObjectList list, int i)
  {
    return ((Integer)list.elementAt(i)).intValue();
  }

  /**
   * A living monster of the map (Monster2.isAlive, as the hunt takes it), or null when none is
   * left.
   */
  private static Monster2 liveMonster()
  {
    for (int i = 0; i < World.monsters.size(); i++)
      if (((Monster2)World.monsters.elementAt(i)).isAlive())
        return (Monster2)World.monsters.elementAt(i);
    return null;
  }

  public void update()
  {
    if (this.index >= this.places.size())
    {
      int home = this.returnMap > 0 ? this.returnMap : mapAt(this.towns, this.places.size() - 1);
      if (home > 0 && Config.mapId != home)
      {
        runStep(home, -1, -1, -1);
        return;
      }
      if (this.previous != null)
        GameConfig.currentAuto = this.previous;
      else
        GameConfig.stop();
      return;
    }
    int place = mapAt(this.places, this.index);
    if (Config.mapId != place)
    {
      runStep(place, -1, -1, -1);
      this.seen = false;
      this.arrivedAt = 0L;
      return;
    }
    if (this.arrivedAt == 0L)
      this.arrivedAt = System.currentTimeMillis();
    Monster2 beast = liveMonster();
    if (beast != null)
    {
      this.seen = true;
      setHunt(beast.typeId, -1);
      setRange(-1);
      return;
    }
    setHunt(-1, -1);
    // The beast is dead, or none came in time: on to the next place.
    if (this.seen || System.currentTimeMillis() - this.arrivedAt > EMPTY_PLACE_MILLIS)
    {
      this.index++;
      this.seen = false;
      this.arrivedAt = 0L;
    }
  }

  public String toString()
  {
    return phong.showString("Săn thần thú");
  }
}
