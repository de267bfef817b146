/*
 * Runs the client against GameServer, started as a separate Java process on a free local port and
 * serving stubs/world.txt. enterWorld logs in, waits for the character list screen, selects
 * "Alice" and waits until the world screen shows with team entries loaded; both tests share that
 * session. The server prints a line for each request it handles. A daemon thread gathers these
 * lines into log, and waitFor and count poll it to check which requests the client sent and how
 * often. records counts lines of the world file, so expected sizes follow the data.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 4 against the stand-in server (stubs/GameServer.java with stubs/world.txt): entering the
 * world after character select, walking, and the images asked from the server.
 */
public class WorldTest
{
  /**
   * Started once for the class and destroyed in leave().
   */
  private static Process server;
  /**
   * Filled by the reader thread while tests read it; Vector's synchronized methods let both
   * threads use it.
   */
  private static final Vector log = new Vector();

  @BeforeClass
  public static void enterWorld() throws Exception
  {
    TestSupport.startEmulator();
    // Binding port 0 picks a free port, which is closed again and passed to the server process.
    ServerSocket probe = new ServerSocket(0);
    int port = probe.getLocalPort();
    probe.close();
    // Paths resolve against the basedir property, else the working directory, since the server
    // reads stubs/world.txt relative to it.
    File dir = new File(System.getProperty("basedir", "."));
    // The source file is run directly by the java launcher; stderr is merged into stdout so server
    // errors also land in log.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", String.valueOf(port))
      .directory(dir).redirectErrorStream(true).start();
    final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
    Thread reader = new Thread()
    {
      public void run()
      {
        try
        {
          String line;
          while ((line = out.readLine()) != null)
            log.addElement(line);
        }
        catch (Exception e)
        {
        }
      }
    };
    // Daemon, so a readLine blocked on the server's output does not keep the test JVM alive.
    reader.setDaemon(true);
    reader.start();
    // The server prints this only once it is listening, so connecting earlier would fail.
    waitFor("game server stand-in on");
    System.setProperty("server", "127.0.0.1:" + port);
    Network.getInstance().connectAndLogin();
    waitFor("recv LOGIN");
    long end = System.currentTimeMillis() + 10000;
    // Polls up to 10 s for the character list screen that follows the LOGIN reply.
    while (Game.currentScene != ItemListScreen.getInstance() && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    Network.getInstance().selectCharacter("Alice");
    end = System.currentTimeMillis() + 10000;
    // Team entries are waited for as well, so the world messages sent after entry have been
    // handled, not only the screen switch.
    while ((Game.currentScene != World.getInstance() || World.teamEntries.size() == 0) && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    TestSupport.sleep(300);
  }

  @AfterClass
  public static void leave() throws Exception
  {
    NetworkClient.getInstance().close();
    server.destroy();
  }

  /**
   * Polls log for up to 15 s and fails with the whole log in the message, so a missing request
   * shows what the server did receive.
   */
  private static void waitFor(String start)
  {
    long end = System.currentTimeMillis() + 15000;
    while (count(start) == 0 && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    assertTrue("server printed " + start + ": " + log, count(start) > 0);
  }

  /**
   * Prefix match: callers end prefixes with a space where needed, so type 1 does not also match a
   * line for type 10.
   */
  private static int count(String start)
  {
    int n = 0;
    for (int i = 0; i < log.size(); i++)
      if (((String)log.elementAt(i)).startsWith(start))
        n++;
    return n;
  }

  /** Lines of stubs/world.txt that start with key. */
  private static int records(String key)
  {
    try
    {
      int n = 0;
      BufferedReader file = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(new File(System.getProperty("basedir", "."), "stubs/world.txt")), "UTF-8"));
      String line;
      while ((line = file.readLine()) != null)
        if (line.startsWith(key))
          n++;
      file.close();
      return n;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private static int pixel(Image image, int x, int y)
  {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  @Test
  public void worldIsBuiltDrawnAndWalkedIn()
  {
    assertSame(World.getInstance(), Game.currentScene);
    assertEquals(1, Config.mapId);
    assertEquals(20, Config.columns);
    assertEquals("Alice", Character.getInstance().displayName);
    // Keys end in a space, so "npc " does not also count the npcmenu lines.
    assertEquals(records("npc "), World.npcs.size());
    assertTrue("two or more NPCs", World.npcs.size() >= 2);
    assertEquals(records("monster "), World.monsters.size());
    assertEquals(records("player "), World.players.size());
    assertEquals("Elder", Monster.dialogs[1].name);
    assertEquals("Quest", Monster.dialogs[1].cells[0][1]);
    assertEquals(3, Monster2.findBySpawnId(5).rank);

    // The monsters wander by their types' rules once their images are there.
    TestSupport.frame(1);
    int[] before = new int[World.monsters.size()];
    for (int i = 0; i < before.length; i++)
      before[i] = ((Monster2)World.monsters.elementAt(i)).x;
    TestSupport.frame(30);
    boolean moved = false;
    for (int i = 0; i < before.length; i++)
      moved |= ((Monster2)World.monsters.elementAt(i)).x != before[i];
    assertTrue("a monster walked", moved);

    // Tiles are drawn by their flags: the wall border grey, grass inside.
    Image screen = Image.createImage(Game.screenWidth, Game.screenHeight);
    World.getInstance().paint(new ScaledGraphics(screen.getGraphics()));
    Character me = Character.getInstance();
    // Screen position is world position minus the view origin; 12 right and 2 down of the own
    // character must be grass.
    assertEquals(0x3A8A3A, pixel(screen, me.x - World.viewX + 12, me.y - World.viewY + 2));
    // With the view at the origin, (2,2) falls on the map's wall border and (30,30) on grass
    // inside it.
    World.viewX = 0;
    World.viewY = 0;
    World.getInstance().paint(new ScaledGraphics(screen.getGraphics()));
    assertEquals(0x707070, pixel(screen, 2, 2));
    assertEquals(0x3A8A3A, pixel(screen, 30, 30));
    World.getInstance().update();

    // The right key walks one tile and the server is told.
    int x = me.x;
    // Ten frames let the one-tile walk finish; the MOVE line carries the new x and the unchanged
    // y.
    TestSupport.press(-4);
    TestSupport.frame(10);
    assertEquals(x + Config.TILE_SIZE, me.x);
    waitFor("recv MOVE " + (x + Config.TILE_SIZE) + " " + me.y);
    // A tap on the map walks there.
    TestSupport.tap(me.x - World.viewX, me.y - World.viewY - 24);
    TestSupport.frame(10);
    waitFor("recv MOVE " + me.x + " " + me.y);
  }

  @Test
  public void imagesAreAskedOnceAndEffectsAtMostEveryTenSeconds()
  {
    TestSupport.frame(5);
    // Two monsters of types 1 and 2 each, one boss of type 3: one request per type.
    assertEquals(1, count("recv MONSTER_IMAGES 1 "));
    assertEquals(1, count("recv MONSTER_IMAGES 2 "));
    assertEquals(1, count("recv MONSTER_IMAGES 3 "));
    // Frame count and size come from the type's mtype line, which the server echoes as blank
    // images.
    assertEquals(4, Monster2.types[3].icons.length);
    assertEquals(36, Monster2.types[3].icons[0].getWidth());

    // Effect 777 has no bundled image: asked once, not again within ten seconds.
    ImageCache.getEffect((short)777);
    waitFor("recv REQUEST_EFFECT 777");
    // The pauses give any repeated request time to reach the server log before the count is
    // checked.
    TestSupport.sleep(300);
    ImageCache.getEffect((short)777);
    ImageCache.getEffect((short)777);
    TestSupport.sleep(300);
    assertEquals(1, count("recv REQUEST_EFFECT 777"));
    // Ten seconds later it is asked again.
    CacheEntry entry = (CacheEntry)ImageCache.effectCache.get("777");
    // Moving lastRequest back by 11 lets the next getEffect pass the time check, so a second
    // request is sent; the loop waits up to 5 s for it.
    entry.lastRequest -= 11;
    ImageCache.getEffect((short)777);
    long end = System.currentTimeMillis() + 5000;
    while (count("recv REQUEST_EFFECT 777") < 2 && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    assertEquals(2, count("recv REQUEST_EFFECT 777"));
  }
}
