import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 8: Auto Nhiệm Vụ 10, Auto phát NTGT and Stanima. The test server reads what the autos
 * send and answers as the stand-in does.
 */
public class AutoTasksTest
{
  private static TestServer server = new TestServer();

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  @After
  public void stop() throws IOException
  {
    GameConfig.stop();
    GameConfig.currentAuto = null;
    AutoSettings.setActive(false);
    GameConfig.targetName = null;
    server.close();
  }

  /** The quest reply: index, step, three steps, quest map 7, quest NPC 1. */
  private static ByteArrayOutputStream quest(int index, int step)
    throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeByte(index);
    d.writeShort(step);
    d.writeByte(3);
    d.writeUTF("Talk");
    d.writeUTF("Hunt");
    d.writeUTF("Return");
    d.writeByte(7);
    d.writeByte(1);
    return buf;
  }

  private static int readInt(Packet p, int index) throws IOException
  {
    DataInputStream d = p.reader();
    d.skipBytes(index * 4);
    return d.readInt();
  }

  @Test
  public void questWalksTalksAnswersAndFinishes() throws Exception
  {
    server.connect();
    Character me = Character.getInstance();
    me.hp = 100;
    server.receive(World.MAP, TestServer.map(5, 0, 1, 1));
    server.receive(Network.ANSWER_NPC, quest(1, 2));
    TextBlock menu = new TextBlock();
    menu.cells = new String[][] { { "Nhiệm vụ" }, { "Nói chuyện" } };
    Monster.dialogs[1] = menu;
    AutoQuestTask task = new AutoQuestTask();

    // At the last step, away from the quest map: it asks for map 7 and goes on once the map
    // arrives; there it reports to the NPC (menu, answer 0) and the next quest starts.
    Thread t = TestSupport.runUpdate(task);
    Packet p = server.read();
    assertEquals(Network.CHANGE_MAP, p.command);
    assertEquals(7, readInt(p, 0));
    server.send(World.MAP, TestServer.map(7, 0, 1, 1));
    t.join(3000);
    assertEquals(7, Config.mapId);
    t = TestSupport.runUpdate(task);
    assertEquals(Network.NPC_ACTION, server.read().command);
    p = server.read();
    assertEquals(Network.ANSWER_NPC, p.command);
    server.send(Network.ANSWER_NPC, quest(2, 0));
    t.join(3000);
    assertEquals(2, me.questId);
    server.receive(Network.ANSWER_NPC, quest(1, 0));

    // Quest 1 step 0: the menu, then answer 1; the quest reply ends the wait early.
    long begin = System.currentTimeMillis();
    t = TestSupport.runUpdate(task);
    p = server.read();
    assertEquals(Network.NPC_ACTION, p.command);
    assertEquals(1, readInt(p, 0));
    assertEquals(0, readInt(p, 1));
    p = server.read();
    assertEquals(Network.ANSWER_NPC, p.command);
    DataInputStream d = p.reader();
    assertEquals(1, d.readByte());
    assertEquals(1, d.readInt());
    server.send(Network.ANSWER_NPC, quest(1, 1));
    t.join(3000);
    assertTrue(System.currentTimeMillis() - begin < 1500);
    assertEquals(1, me.quest.step);

    // Quest 0: the row "Nói chuyện".
    server.receive(Network.ANSWER_NPC, quest(0, 0));
    t = TestSupport.runUpdate(task);
    p = server.read();
    assertEquals(Network.NPC_ACTION, p.command);
    assertEquals(1, readInt(p, 1));
    server.send(Network.ANSWER_NPC, quest(0, 1));
    t.join(3000);

    // No hit points: the autos pause and nothing is sent.
    me.hp = 0;
    task.update();
    assertTrue(AutoSettings.isActive());
    assertEquals(0, server.sent().size());
    AutoSettings.setActive(false);
    me.hp = 100;

    // Quest 9: "Xong!" and the auto stops.
    GameConfig.currentAuto = task;
    server.receive(Network.ANSWER_NPC, quest(9, 0));
    task.update();
    assertNull(GameConfig.currentAuto);
    Field lines = MessageBox.class.getDeclaredField("lines");
    lines.setAccessible(true);
    assertEquals("Xong!", ((String[])lines.get(Game.activeDialog))[0]);
  }

  @Test
  public void ntgtGivesTheAskedItemAndPerforms() throws Exception
  {
    server.connect();
    // The bag as the server sends it: slots 1 and 3 are empty; items are given by their slot.
    ByteArrayOutputStream bag = new ByteArrayOutputStream();
    DataOutputStream b = new DataOutputStream(bag);
    b.writeByte(5);
    Object[][] slots = { { new Integer(423), "Ngọc 1" }, null, { new Integer(425), "Ngọc 3" }, null,
      { new Integer(604), "Thẻ" } };
    for (int i = 0; i < slots.length; i++)
    {
      b.writeBoolean(slots[i] != null);
      if (slots[i] != null)
      {
        b.writeShort(((Integer)slots[i][0]).intValue());
        b.writeUTF((String)slots[i][1]);
      }
    }
    server.receive(Network.GIVE, bag);
    AutoNtgtTask task = new AutoNtgtTask();
    task.snapshotPosition();
    GameConfig.currentAuto = task;

    server.receive(Network.PRIVATE_MESSAGE, "Dave", "ntgt3");
    Vector sent = server.sent();
    assertEquals(2, sent.size());
    Packet give = (Packet)sent.elementAt(0);
    assertEquals(Network.GIVE, give.command);
    DataInputStream d = give.reader();
    assertEquals("Dave", d.readUTF());
    assertEquals(2, d.readInt());
    d = ((Packet)sent.elementAt(1)).reader();
    assertEquals(Network.PRIVATE, ((Packet)sent.elementAt(1)).command);
    assertEquals("Dave", d.readUTF());
    assertEquals("@Dave phát Ngọc 3 thành công", d.readUTF());

    server.receive(Network.PRIVATE_MESSAGE, "Dave", "tt");
    sent = server.sent();
    give = (Packet)sent.elementAt(0);
    assertEquals(Network.GIVE, give.command);
    d = give.reader();
    d.readUTF();
    assertEquals(4, d.readInt());

    server.receive(Network.PRIVATE_MESSAGE, "Dave", "ntgt9");
    server.receive(Network.PRIVATE_MESSAGE, "Dave", "ntgt");
    assertEquals(0, server.sent().size());

    // At its place with nothing pending it performs 11000663, once until the server answers.
    World.busy = false;
    task.update();
    task.update();
    sent = server.sent();
    assertEquals(1, sent.size());
    assertEquals(Network.PERFORM, ((Packet)sent.elementAt(0)).command);
    assertEquals(11000663, readInt((Packet)sent.elementAt(0), 0));
    server.send(Network.PERFORM, new ByteArrayOutputStream());
    long end = System.currentTimeMillis() + 3000;
    while (World.busy && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    assertFalse(World.busy);
  }

  @Test
  public void stanimaStatesAndBeastAnnouncement() throws Exception
  {
    server.connect();
    server.receive(World.MAP, TestServer.map(5, 0, 1, 1));
    Stanima stanima = new Stanima();
    stanima.begin(0, 5, 0, true, false);
    assertEquals("Stanima Buff", stanima.toString());
    assertEquals(0, stanima.state);
    int[] order = { 2, 1, 3, 0 };
    for (int i = 0; i < order.length; i++)
    {
      stanima.nextState();
      assertEquals(order[i], stanima.state);
    }

    Character me = Character.getInstance();
    me.displayName = "Alice";
    me.level = 45;
    GameConfig.targetName = "Alice";
    GameConfig.currentAuto = stanima;
    // A place outside the level band: nothing changes.
    server.receive(Network.CHAT_MESSAGE, "Server", "Thần thú đã xuất hiện tại Núi Ontake");
    assertSame(stanima, GameConfig.currentAuto);
    // Rừng Kappa is in the 40-60 band: a BeastHunt goes to map 52.
    server.receive(Network.CHAT_MESSAGE, "Server", "Thần thú đã xuất hiện tại Rừng Kappa");
    assertTrue(GameConfig.currentAuto instanceof BeastHunt);
    Packet p = server.read();
    assertEquals(Network.CHANGE_MAP, p.command);
    assertEquals(52, readInt(p, 0));

    // On the place, a dead boar (health left, state 0) comes first: the hunt takes the living
    // monster of the other type.
    Monster2.types = new ObjectDef[] { null, new ObjectDef(), new ObjectDef() };
    World.monsters.removeAllElements();
    World.monsters.addElement(new Monster2((short)1, false, false, false, false, false, 1, 1, 100, 71, 100, (short)40, (short)40, (byte)0, (byte)0, false, false));
    World.monsters.addElement(new Monster2((short)1, false, false, false, false, false, 2, 1, 100, 72, 100, (short)60, (short)40, (byte)5, (byte)0, false, false));
    BeastHunt hunt = new BeastHunt(5);
    hunt.update();
    assertEquals(2, hunt.huntType);
  }
}
