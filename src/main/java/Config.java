import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The map the own character is on: its ids, its tiles and the kinds of the maps the server told
 * about. Tiles are TILE_SIZE px squares; each holds flag bits (FLAG_WALL, FLAG_GROUND, FLAG_WATER).
 */
public final class Config
{
  public static final int TILE_SIZE = 24;
  /** A tile nothing walks through. */
  public static final int FLAG_WALL = 1;
  /** A tile that monsters land and bounce on. */
  public static final int FLAG_GROUND = 2;
  public static final int FLAG_WATER = 4;
  /** Map kinds, bits of the value kept per map id. */
  public static final int MAP_BATTLE = 1;
  public static final int MAP_EVENT = 2;
  public static final int MAP_LOCKED = 4;
  public static final int MAP_HUNT = 8;
  public static final int MAP_OPEN = 16;

  public static long frameDelay = 50L;
  public static int mapId = -1;
  public static int posId;
  /** Id of the map's name, and the name. */
  public static int nameId;
  public static String title = "";
  public static int columns;
  public static int rows;
  /** Tile flags, row after row. */
  public static byte[] tiles = new byte[0];
  /** Height from a monster's home to the ground its attack effects land on. */
  public static int groundOffset;
  /** Map id (Integer) to its kind bits (Integer). */
  private static final Hashtable mapKinds = new Hashtable();
  /** Maps received so far. */
  private static int mapCount;
  /** The map count when a map or zone was last asked for. */
  private static int mapAsked;
  private static final Object mapLock = new Object();
  /** The server list (Strings "host:port") and the picked entry (-1 none, see selectIndex). */
  public static ObjectList items = new ObjectList();
  public static int selected = -1;
  /** Address of the picked server; null: the `server` setting. */
  public static String server;

  /**
   * Reads a map message: int map, int position (the zone), int zone (skipped: posId is the zone
   * the client goes by), short name id, UTF name, short columns, short rows,
   * the tile flags (columns * rows bytes), short ground offset, then short count and per map
   * short id and byte kind bits.
   */
  public static void read(DataInputStream in)
    throws IOException
  {
    mapId = in.readInt();
    posId = in.readInt();
    in.readInt();
    nameId = in.readShort();
    title = in.readUTF();
    columns = in.readShort();
    rows = in.readShort();
    byte[] flags = new byte[columns * rows];
    in.readFully(flags);
    tiles = flags;
    groundOffset = in.readShort();
    int count = in.readShort();
    for (int i = 0; i < count; i++)
      mapKinds.put(new Integer(in.readShort()), new Integer(in.readByte()));
    synchronized (mapLock)
    {
      mapCount++;
      mapLock.notifyAll();
    }
  }

  /**
   * The flags of the tile under the point x, y; 0 outside the map.
   */
  public static int getTileFlags(int x, int y)
  {
    if (x < 0 || y < 0)
      return 0;
    int column = x / TILE_SIZE;
    int row = y / TILE_SIZE;
    if (column >= columns || row >= rows)
      return 0;
    return tiles[row * columns + column];
  }

  public static boolean hasTileFlag(int x, int y, int flag)
  {
    return (getTileFlags(x, y) & flag) == flag;
  }

  /**
   * The top of the tile row that y lies in.
   */
  public static int snapToGround(int y)
  {
    return y / TILE_SIZE * TILE_SIZE;
  }

  public static int width()
  {
    return columns * TILE_SIZE;
  }

  public static int height()
  {
    return rows * TILE_SIZE;
  }

  private static boolean isKind(int map, int kind)
  {
    Integer bits = (Integer)mapKinds.get(new Integer(map));
    return bits != null && (bits.intValue() & kind) != 0;
  }

  public static boolean isBattleMap(int map)
  {
    return isKind(map, MAP_BATTLE);
  }

  public static boolean isEventMap(int map)
  {
    return isKind(map, MAP_EVENT);
  }

  public static boolean isLocked(int map)
  {
    return isKind(map, MAP_LOCKED);
  }

  /**
   * A map where hunting is done.
   */
  public static boolean isValidMap(int map)
  {
    return isKind(map, MAP_HUNT);
  }

  /**
   * A map anyone may enter now.
   */
  public static boolean isAvailable(int map)
  {
    return isKind(map, MAP_OPEN);
  }

  /**
   * True once the map with this id has arrived and is the current one.
   */
  public static boolean isReady(int map)
  {
    return mapCount > 0 && map == mapId;
  }

  /**
   * The servers to pick from ("host:port"): the comma separated `servers` setting, else the
   * `server` setting alone.
   */
  public static void loadServers()
  {
    items.removeAllElements();
    String[] list = StringUtil.split(Network.setting("servers", Network.setting("server", Network.DEFAULT_SERVER)), ",");
    for (int i = 0; i < list.length; i++)
      if (list[i].trim().length() > 0)
        items.addElement(list[i].trim());
  }

  /**
   * Picks entry index of items as the server the next connect goes to; an index outside the list
   * throws and leaves the pick as it was.
   */
  public static void selectIndex(int index)
  {
    server = (String)items.elementAt(index);
    selected = index;
  }

  /**
   * Notes that a map or zone has been asked for: awaitMapChange then waits for the next map.
   */
  public static void expectMap()
  {
    synchronized (mapLock)
    {
      mapAsked = mapCount;
    }
  }

  /**
   * Waits, up to 5 s, until a map has arrived since the last expectMap.
   */
  public static void awaitMapChange()
  {
    long end = System.currentTimeMillis() + 5000L;
    synchronized (mapLock)
    {
      long left;
      while (mapCount == mapAsked && (left = end - System.currentTimeMillis()) > 0)
      {
        try
        {
          mapLock.wait(left);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }
  }

  /**
   * Asks the server for a map (arriving at point, -1 its default) and waits for it.
   */
  public static void goToMap(int map, int point)
  {
    if (map == mapId)
      return;
    Network.getInstance().changeMap(map, point);
    awaitMapChange();
  }
}
