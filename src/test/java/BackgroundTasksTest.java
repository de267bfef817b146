/*
 * Runs four background jobs of the client against a TestServer that frames packets as the real
 * connection does and reads what the client sends. The jobs are a demon round whose cell table
 * yields six timed picks, a target queue that sends matching bag items in batches, a repeat loop
 * that ends on a full bag or on leaving the world, and a server pick that clamps its index and
 * resets the game. The jobs keep their state in static fields shared by every test, so stop()
 * restores the screen, closes the server and clears the queue, bag, server list, selection and
 * open-all mode after each one.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 9: Diệt ma, the item queue, Mở All (LoopRunner) and the server pick (ScrollTask). The
 * test server speaks the client's framing and reads what the client sends.
 */
public class BackgroundTasksTest
{
  /**
   * A single server serves the whole class: each test connects it and stop() closes it again.
   */
  private static TestServer server = new TestServer();

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  @After
  public void stop() throws IOException
  {
    Game.setScreen(Game.startScreen);
    server.close();
    TargetQueue.queue.removeAllElements();
    Character.getInstance().slots = new Animation[0];
    Config.items.removeAllElements();
    Config.selected = -1;
    Config.server = null;
    GameConfig.openAllMode = 0;
  }

  /**
   * Builds a bag entry at the given slot whose item has the given type and the label "item
   * <type>".
   */
  private static Animation item(int slot, int type)
  {
    return new Animation(slot, new ItemInfo(type, "item " + type));
  }

  /**
   * Joins the lines of the character's speech bubble with single spaces, reading the field by
   * reflection.
   */
  private static String bubbleText(Character c) throws Exception
  {
    Field lines = SpeechBubble.class.getDeclaredField("lines");
    lines.setAccessible(true);
    String[] text = (String[])lines.get(c.speechBubble);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length; i++)
      sb.append(i == 0 ? "" : " ").append(text[i]);
    return sb.toString();
  }

  @Test
  public void demonRoundsPickFromTheCellsOneASecond() throws Exception
  {
    server.connect();
    // Round i reads row cells i*10..i*10+9, column cells i*10+k*60 and the centre i*10+120.
    int[] cells = new int[600];
    // A cell counts only when its top byte is set, as round 3 shows with 0x00FFFFFF.
    int set = 0xFF112233;
    cells[0 * 10 + 120] = set;                                    // round 0: centre -> 2
    cells[10 + 1] = cells[10 + 2] = cells[10 + 3] = set;          // round 1: 3 row, 0 column -> 0
    cells[20 + 60] = cells[20 + 180] = cells[20 + 240] = set;     // round 2: 0 row, 3 column -> 1
    cells[30 + 1] = 0x00FFFFFF;                                   // round 3: top byte clear, none -> 0
    cells[40 + 5] = cells[40 + 60] = cells[40 + 300] = set;       // round 4: 1 row, 2 column -> 1
    cells[50 + 120] = set;                                        // round 5: centre -> 2
    // With no marked cell the pick is 0, the same as a round with more row cells than column
    // cells; a marked centre wins with 2.
    int[] expected = { 2, 0, 1, 0, 1, 2 };
    String[] names = { "Ngang", "Dọc", "Giữa" };
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeInt(cells.length);
    for (int i = 0; i < cells.length; i++)
      d.writeInt(cells[i]);
    for (int i = 0; i < 3; i++)
      d.writeUTF(names[i]);
    server.send(Network.DEMON_ROUND, buf);
    // Times are taken from the send, so pick i must come about i+1 seconds later (between -300 and
    // +400 ms), one pick a second.
    long sent = System.currentTimeMillis();
    for (int i = 0; i < 6; i++)
    {
      Packet choice = server.read();
      long at = System.currentTimeMillis() - sent;
      assertEquals(Network.DEMON_CHOICE, choice.command);
      assertEquals("round " + i, expected[i], choice.reader().readByte());
      assertTrue("round " + i + " at " + at + " ms", at > (i + 1) * 1000 - 300 && at < (i + 1) * 1000 + 400);
      // Each pick is also shown over the character as "Diệt ma: " followed by the matching one of
      // the three names in the packet.
      assertEquals("Diệt ma: " + names[expected[i]], bubbleText(Character.getInstance()));
    }
    assertEquals(cells.length, World.getInstance().cells.length);
  }

  @Test
  public void queuedTargetsAreSentWithTheMatchingItems() throws Exception
  {
    server.connect();
    // A 1x1 map with id 5 is the current one (Config.isReady).
    Config.read(new DataInputStream(new ByteArrayInputStream(TestServer.map(5, 0, 1, 1).toByteArray())));
    // Two targets, 27 items of type 653, one locked one and one of another type.
    Animation[] slots = new Animation[31];
    Animation first = slots[0] = item(0, 100);
    Animation second = slots[1] = item(1, 101);
    for (int i = 2; i < 29; i++)
      slots[i] = item(i, 653);
    slots[29] = item(29, 654);
    slots[29].locked = true;
    slots[30] = item(30, 7);
    Character.getInstance().slots = slots;
    TargetQueue.addTarget(first);
    TargetQueue.addTarget(second);
    // Adding the first target a second time leaves the queue at two entries.
    TargetQueue.addTarget(first);
    assertEquals(2, TargetQueue.queue.size());

    // Expected: one SET_MODE packet (6, 4), then one TARGETS packet per target in queue order,
    // each carrying byte 1, an empty string, the target's slot, a short count and the item slots.
    // Target 0 gets 24 items from slots 2..25 and target 1 the last 3 from 26..28.
    TargetQueue.processTargets();
    Vector sent = server.sent();
    assertEquals(3, sent.size());
    DataInputStream mode = ((Packet)sent.elementAt(0)).reader();
    assertEquals(Network.SET_MODE, ((Packet)sent.elementAt(0)).command);
    assertEquals(6, mode.readInt());
    assertEquals(4, mode.readInt());
    int next = 2;
    for (int t = 0; t < 2; t++)
    {
      Packet p = (Packet)sent.elementAt(t + 1);
      assertEquals(Network.TARGETS, p.command);
      DataInputStream r = p.reader();
      assertEquals(1, r.readByte());
      assertEquals("", r.readUTF());
      assertEquals(t, r.readInt());
      int count = r.readShort();
      assertEquals(t == 0 ? 24 : 3, count);
      for (int i = 0; i < count; i++)
        assertEquals(next++, r.readInt());
    }
    // Sent items are removed from the bag; the locked type-654 item and the type-7 item stay.
    for (int i = 2; i < 29; i++)
      assertNull(slots[i]);
    assertNotNull(slots[29]);
    assertNotNull(slots[30]);

    // Now one item of the four types is left (and locked): nothing is sent.
    TargetQueue.processTargets();
    assertEquals(0, server.sent().size());

    // Two of a type are not enough either.
    slots[10] = item(10, 655);
    slots[11] = item(11, 655);
    TargetQueue.processTargets();
    assertEquals(0, server.sent().size());
    assertNotNull(slots[10]);

    TargetQueue.removeTarget(first);
    assertFalse(TargetQueue.isQueued(first));
    assertTrue(TargetQueue.isQueued(second));
  }

  /**
   * A bag item whose payload is the int each repeat request carries and whose repeatCount is how
   * many requests LoopRunner sends.
   */
  private static Animation host(int payload, int times)
  {
    Animation a = item(3, 900);
    a.payload = payload;
    a.repeatCount = times;
    return a;
  }

  @Test
  public void openAllRepeatsTheRequest() throws Exception
  {
    server.connect();
    Game.setScreen(World.getInstance());

    // Mode 0: all five.
    GameConfig.openAllMode = 0;
    // Run on this thread in mode 0, it sends exactly repeatCount requests, each with the payload.
    new LoopRunner(host(7, 5)).run();
    Vector sent = server.sent();
    assertEquals(5, sent.size());
    for (int i = 0; i < 5; i++)
    {
      assertEquals(Network.REPEAT_REQUEST, ((Packet)sent.elementAt(i)).command);
      assertEquals(7, ((Packet)sent.elementAt(i)).reader().readInt());
    }

    // Mode 1: stops once the bag is full.
    GameConfig.openAllMode = 1;
    // Mode 1 with one free slot runs on its own thread; once three requests arrive the free slot
    // is filled, and the loop must end within 2 s, far short of 1000 requests.
    Animation[] slots = { item(0, 1), null };
    Character.getInstance().slots = slots;
    Thread runner = new Thread(new LoopRunner(host(8, 1000)));
    runner.start();
    for (int i = 0; i < 3; i++)
      assertEquals(8, server.read().reader().readInt());
    slots[1] = item(1, 2);
    runner.join(2000);
    assertFalse(runner.isAlive());
    assertTrue(server.sent().size() < 100);
    // In mode 1 a bag that is already full sends nothing at all.
    new LoopRunner(host(9, 10)).run();
    assertEquals("a full bag sends nothing", 0, server.sent().size());

    // Leaving the world stops it.
    GameConfig.openAllMode = 0;
    // Back in mode 0, switching to the start screen ends the loop and leaves World.busy cleared.
    runner = new Thread(new LoopRunner(host(10, 1000)));
    runner.start();
    for (int i = 0; i < 3; i++)
      assertEquals(10, server.read().reader().readInt());
    Game.setScreen(Game.startScreen);
    runner.join(2000);
    assertFalse(runner.isAlive());
    assertFalse(World.busy);
    assertTrue(server.sent().size() < 100);
  }

  /**
   * Sets three marks that the reset after a ScrollTask pick must clear: the running flag, an open
   * message and held key 5.
   */
  private static void resetMarks()
  {
    Game.running = true;
    Game.showMessage("x");
    Game.keysPressed[5] = true;
  }

  private static void assertReset()
  {
    assertFalse(Game.running);
    assertNull(Game.activeDialog);
    assertFalse(Game.keysPressed[5]);
  }

  @Test
  public void scrollTaskSelectsClampedAndResets() throws Exception
  {
    // With three entries, 7 is clamped to the last index 2 and -4 to index 0.
    Config.items.addElement("127.0.0.1:1");
    Config.items.addElement("127.0.0.1:2");
    Config.items.addElement("127.0.0.1:3");
    resetMarks();
    new ScrollTask(7).run();
    assertEquals(2, Config.selected);
    assertEquals("127.0.0.1:3", Config.server);
    assertReset();
    resetMarks();
    new ScrollTask(-4).run();
    assertEquals(0, Config.selected);
    assertReset();
    new ScrollTask(1).run();
    assertEquals("127.0.0.1:2", Config.server);

    // An empty list asks for -1: the pick fails and stays, and the game resets all the same.
    Config.items.removeAllElements();
    resetMarks();
    new ScrollTask(0).run();
    // The selection stays at 1 from the preceding pick of index 1.
    assertEquals(1, Config.selected);
    assertReset();

    // Connected, the world's lists are dropped as well.
    Config.server = null;
    server.connect();
    World.npcs.addElement(new Monster());
    Config.items.addElement("127.0.0.1:4");
    // While connected, the pick also empties World.npcs and takes the one listed server.
    new ScrollTask(0).run();
    assertEquals(0, World.npcs.size());
    assertEquals("127.0.0.1:4", Config.server);
  }
}
