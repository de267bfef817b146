import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 7: the automation driver and Đánh Heo, Săn boss, Chờ boss, Auto PK. The test server reads
 * what the autos send and answers as the stand-in does; update() is driven directly where the
 * driver thread would call it.
 */
public class AutoModesTest
{
  private static TestServer server = new TestServer();

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
    server.skipImages = true;
  }

  /** The form settings the tests change, put back afterwards. */
  private int bossWaitMode, bossActionMode, pkMode;
  private String bossPosition, pkNames;

  @Before
  public void connect() throws IOException
  {
    this.bossWaitMode = GameConfig.bossWaitMode;
    this.bossActionMode = GameConfig.bossActionMode;
    this.bossPosition = GameConfig.bossPosition;
    this.pkMode = GameConfig.ancientVillagePkMode;
    this.pkNames = GameConfig.ancientVillagePkNames;
    server.connect();
    Character me = Character.getInstance();
    me.charId = 1001;
    me.x = 100;
    me.y = 100;
    me.hp = me.maxHp = 1000;
    me.currentEnergy = me.maxEnergy = 100;
    me.alignment = 0;
    me.debuffList.removeAllElements();
    me.cooldownUntil = 0;
    me.slots = new Animation[20];
    me.slots[16] = new Animation(16, new ItemInfo(16, "Health"));
    me.slots[17] = new Animation(17, new ItemInfo(17, "Energy"));
    World.teamEntries.removeAllElements();
    AutoSettings.setActive(false);
    GameConfig.bossTarget = null;
  }

  @After
  public void close() throws IOException
  {
    GameConfig.stop();
    GameConfig.bossWaitMode = this.bossWaitMode;
    GameConfig.bossActionMode = this.bossActionMode;
    GameConfig.bossPosition = this.bossPosition;
    GameConfig.ancientVillagePkMode = this.pkMode;
    GameConfig.ancientVillagePkNames = this.pkNames;
    World.teamEntries.removeAllElements();
    World.players.removeAllElements();
    World.monsters.removeAllElements();
    World.npcs.removeAllElements();
    AutoSettings.setActive(false);
    server.close();
  }

  /** A 40 x 20 tile map with the id and zone (pos). */
  private static ByteArrayOutputStream map(int id, int zone) throws IOException
  {
    return TestServer.map(id, zone, 40, 20);
  }

  private static ByteArrayOutputStream types() throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    int[] ids = { 1, 3, 69 };
    String[] names = { "Wild boar", "Boar king", "Boar" };
    d.writeShort(ids.length);
    for (int i = 0; i < ids.length; i++)
    {
      d.writeShort(ids[i]);
      d.writeUTF(names[i]);
      d.writeByte(1);
      d.writeByte(1);
      d.writeByte(40);
      d.writeInt(100);
      d.writeShort(0);
      d.writeByte(0);
    }
    return buf;
  }

  /** Monsters given as {spawn id, type, x, y, health, rank}; all wander (state 5). */
  private static ByteArrayOutputStream monsters(int[][] list) throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeShort(list.length);
    for (int i = 0; i < list.length; i++)
    {
      int[] m = list[i];
      d.writeShort(m[0]);
      d.writeShort(m[1]);
      d.writeShort(m[2]);
      d.writeShort(m[3]);
      d.writeInt(m[4]);
      d.writeInt(m[4]);
      d.writeByte(5);
      d.writeByte(m[5]);
      d.writeByte(1);
      d.writeShort(0);
    }
    return buf;
  }

  /** NPC 13, the zone keeper, where the own character stands. */
  private static ByteArrayOutputStream zoneKeeper() throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeByte(1);
    d.writeByte(13);
    d.writeUTF("Zone keeper");
    d.writeShort(100);
    d.writeShort(100);
    d.writeByte(0);
    return buf;
  }

  private static int[] ints(Packet p, int count) throws IOException
  {
    DataInputStream d = p.reader();
    int[] values = new int[count];
    for (int i = 0; i < count; i++)
      values[i] = d.readInt();
    return values;
  }

  private static String[] texts(Packet p) throws IOException
  {
    DataInputStream d = p.reader();
    return new String[] { d.readUTF(), p.command == Network.PRIVATE ? d.readUTF() : null };
  }

  /** The monster ids, then the player ids, then the skill of an ATTACK. */
  private static String attack(Packet p) throws IOException
  {
    assertEquals(Network.ATTACK, p.command);
    DataInputStream d = p.reader();
    StringBuffer sb = new StringBuffer("monsters");
    for (int n = d.readShort(); n > 0; n--)
      sb.append(' ').append(d.readShort());
    sb.append(" players");
    for (int n = d.readShort(); n > 0; n--)
      sb.append(' ').append(d.readInt());
    return sb.append(" skill ").append(d.readInt()).toString();
  }

  @Test
  public void boarHuntRules() throws Exception
  {
    Character me = Character.getInstance();
    me.questId = 20;
    me.quest.step = 0;
    me.quest.steps = new String[] { "a", "b", "c" };
    server.receive(World.MAP, map(1, 0));
    BoarHunt hunt = new BoarHunt();
    // Elsewhere it asks for map 74 and waits for it.
    Thread t = TestSupport.runUpdate(hunt);
    Packet p = server.next();
    assertEquals(Network.CHANGE_MAP, p.command);
    assertEquals(74, ints(p, 1)[0]);
    server.send(World.MAP, map(74, 0));
    server.send(World.MONSTER_TYPES, types());
    server.send(World.MONSTERS, monsters(new int[][] { { 11, 69, 120, 100, 120, 0 }, { 12, 1, 101, 100, 100, 0 }, { 13, 69, 300, 100, 120, 0 } }));
    t.join(5000);
    assertFalse(t.isAlive());
    TestSupport.sleep(200);
    assertEquals(74, Config.mapId);
    // On map 74 it hunts type 69 within 221: the near boar is attacked, the wild boar left alone.
    hunt.update();
    hunt.hunt();
    Vector packets = server.sent();
    assertEquals(1, packets.size());
    assertEquals("monsters 11 players skill 0", attack((Packet)packets.elementAt(0)));
    // Below half mp slot 17 is used.
    me.currentEnergy = 40;
    hunt.update();
    packets = server.sent();
    assertEquals(1, packets.size());
    assertEquals(Network.USE_ITEM, ((Packet)packets.elementAt(0)).command);
    assertEquals(17, ints((Packet)packets.elementAt(0), 1)[0]);
    // Below 3/4 hp slot 16, unless a type-21 debuff with 2 s or more left is on.
    me.currentEnergy = 100;
    me.hp = 700;
    hunt.update();
    packets = server.sent();
    assertEquals(1, packets.size());
    assertEquals(16, ints((Packet)packets.elementAt(0), 1)[0]);
    int now = (int)(System.currentTimeMillis() / 1000L);
    me.debuffList.addElement(new Effect2(new ItemInfo(21, "Poison"), now, 10));
    hunt.update();
    assertEquals(0, server.sent().size());
    me.debuffList.removeAllElements();
    me.debuffList.addElement(new Effect2(new ItemInfo(21, "Poison"), now - 9, 10));
    hunt.update();
    assertEquals(1, server.sent().size());
    // At 0 hp it pauses and sends nothing.
    me.hp = 0;
    hunt.update();
    hunt.hunt();
    assertTrue(AutoSettings.isActive());
    assertEquals(0, server.sent().size());
    // On another quest, or on its last step, it stops.
    AutoSettings.setActive(false);
    me.hp = 1000;
    GameConfig.currentAuto = hunt;
    me.questId = 5;
    hunt.update();
    assertNull(GameConfig.currentAuto);
    GameConfig.currentAuto = hunt;
    me.questId = 20;
    me.quest.step = 2;
    hunt.update();
    assertNull(GameConfig.currentAuto);
  }

  @Test
  public void bossAttackModes() throws Exception
  {
    server.receive(World.MAP, map(1, 5));
    server.receive(World.MONSTER_TYPES, types());
    server.receive(World.MONSTERS, monsters(new int[][] { { 5, 3, 400, 150, 5000, 3 }, { 1, 1, 120, 100, 100, 0 } }));
    BossAttackTask task = new BossAttackTask();
    assertEquals("Săn boss", task.toString());
    task.reset();
    // "Báo vị trí boss": the boss is told privately to the name in the form.
    GameConfig.bossWaitMode = 0;
    GameConfig.bossActionMode = 0;
    GameConfig.bossPosition = "Dave";
    task.update();
    Vector packets = server.sent();
    assertEquals(1, packets.size());
    Packet p = (Packet)packets.elementAt(0);
    assertEquals(Network.PRIVATE, p.command);
    String[] text = texts(p);
    assertEquals("Dave", text[0]);
    assertEquals("BOSS Boar king 1 5", text[1]);
    // "Tàn sát boss": the boss is recorded and the party leader sends the ts line.
    GameConfig.bossActionMode = 1;
    World.teamEntries.addElement(new TeamEntry(1001, "Me"));
    task.update();
    packets = server.sent();
    assertEquals(1, packets.size());
    p = (Packet)packets.elementAt(0);
    assertEquals(Network.CHAT, p.command);
    assertEquals("ts 1 5 Boar king", texts(p)[0]);
    assertEquals("Boar king", GameConfig.bossTarget);
    assertTrue(GameConfig.relay.sent);
    // The hunt then attacks the boss (walking to it first).
    task.hunt();
    p = server.next();
    assertEquals(Network.MOVE, p.command);
    // "Chuyển khu 15 - 29": zones are walked from 15 and it stops at the first with a boss.
    GameConfig.bossTarget = null;
    World.teamEntries.removeAllElements();
    GameConfig.bossWaitMode = 1;
    GameConfig.bossActionMode = 0;
    server.receive(World.MAP, map(1, 5));
    server.receive(World.NPCS, zoneKeeper());
    server.receive(World.MONSTERS, monsters(new int[][] { { 1, 1, 120, 100, 100, 0 } }));
    task.reset();
    Thread t = TestSupport.runUpdate(task);
    p = server.next();
    assertEquals(Network.CHANGE_ZONE, p.command);
    assertEquals(15, ints(p, 1)[0]);
    server.send(World.MAP, map(1, 15));
    server.send(World.NPCS, zoneKeeper());
    p = server.next();
    assertEquals(Network.CHANGE_ZONE, p.command);
    assertEquals(16, ints(p, 1)[0]);
    server.send(World.MAP, map(1, 16));
    server.send(World.NPCS, zoneKeeper());
    server.send(World.MONSTERS, monsters(new int[][] { { 7, 3, 300, 100, 5000, 3 } }));
    p = server.next();
    assertEquals(Network.PRIVATE, p.command);
    assertEquals("BOSS Boar king 1 16", texts(p)[1]);
    t.join(5000);
    assertFalse(t.isAlive());
    assertEquals(0, server.sent().size());
  }

  /** A MONSTER_HP message: the monster's spawn id and the health it has left. */
  private static ByteArrayOutputStream health(int id, int health) throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeShort(id);
    d.writeInt(health);
    return buf;
  }

  /** The map of the zone, the zone keeper and the monsters, as a zone change is answered. */
  private static void zone(int zone, int[][] monsters) throws IOException
  {
    server.send(World.MAP, map(1, zone));
    server.send(World.NPCS, zoneKeeper());
    server.send(World.MONSTERS, monsters(monsters));
  }

  @Test
  public void bossZoneWalkHoldsUntilTheBossDies() throws Exception
  {
    // "Chuyển khu 15 - 29" with "Tàn sát boss", run by the driver: the boss found in zone 16 is
    // attacked there, with no zone change, until it dies; then the walk goes on from zone 15.
    GameConfig.bossWaitMode = 1;
    GameConfig.bossActionMode = 1;
    server.receive(World.MAP, map(1, 5));
    server.receive(World.MONSTER_TYPES, types());
    server.receive(World.NPCS, zoneKeeper());
    GameConfig.setTarget(new BossAttackTask());
    assertEquals(15, ints(server.next(), 1)[0]);
    zone(15, new int[0][]);
    assertEquals(16, ints(server.next(), 1)[0]);
    zone(16, new int[][] { { 7, 3, 120, 100, 5000, 3 } });
    for (int i = 0; i < 3; i++)
      assertEquals("monsters 7 players skill 0", attack(server.next()));
    server.send(World.MONSTER_HP, health(7, 0));
    Packet p = server.next();
    while (p.command == Network.ATTACK)
      p = server.next();
    assertEquals(Network.CHANGE_ZONE, p.command);
    assertEquals(15, ints(p, 1)[0]);
    zone(15, new int[][] { { 8, 3, 120, 100, 5000, 3 } });
    assertEquals("monsters 8 players skill 0", attack(server.next()));
    GameConfig.stop();
    TestSupport.sleep(400);
  }

  @Test
  public void bossWaitGoesWhereBossIs() throws Exception
  {
    server.receive(World.MAP, map(1, 0));
    World.teamEntries.addElement(new TeamEntry(1001, "Me"));
    BossWaitMode wait = new BossWaitMode();
    assertEquals("Chờ boss", wait.toString());
    wait.reset();
    BossWaitMode.bossWaiting = true;
    // It waits, with the notice every 5 s.
    Game.closeDialog();
    wait.update();
    assertNotNull(Game.activeDialog);
    Game.closeDialog();
    wait.update();
    assertNull(Game.activeDialog);
    assertEquals(0, server.sent().size());
    // A "BOSS m p z" line arrives: pick-up on, map 74 point 2, zone 17, the ts line.
    Network.onChatLine("Dave", "BOSS 74 2 17", true);
    assertFalse(BossWaitMode.bossWaiting);
    Thread t = TestSupport.runUpdate(wait);
    Packet p = server.next();
    assertEquals(Network.CHANGE_MAP, p.command);
    int[] values = ints(p, 2);
    assertEquals(74, values[0]);
    assertEquals(2, values[1]);
    server.send(World.MAP, map(74, 2));
    p = server.next();
    assertEquals(Network.CHANGE_ZONE, p.command);
    assertEquals(17, ints(p, 1)[0]);
    server.send(World.MAP, map(74, 17));
    p = server.next();
    assertEquals(Network.CHAT, p.command);
    String line = texts(p)[0];
    assertTrue(line, line.startsWith("ts ") && line.indexOf(" 17 ") > 0);
    t.join(5000);
    assertTrue(GameConfig.pickUpItems);
    assertFalse(GameConfig.holdPosition);
    assertEquals("17", GameConfig.zoneList);
    assertEquals(74, Config.mapId);
    assertEquals(17, Config.posId);
    // It then waits there for the next announcement.
    assertTrue(BossWaitMode.bossWaiting);
    wait.update();
    assertEquals(0, server.sent().size());
  }

  private static ByteArrayOutputStream players() throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeByte(3);
    Object[][] list = { { new Integer(2001), "Carol", new Integer(120), new Integer(100), new Integer(700) },
        { new Integer(2002), "Eve", new Integer(400), new Integer(300), new Integer(600) },
        { new Integer(2003), "Ghost", new Integer(101), new Integer(100), new Integer(0) } };
    for (int i = 0; i < list.length; i++)
    {
      d.writeInt(((Integer)list[i][0]).intValue());
      d.writeUTF((String)list[i][1]);
      d.writeShort(((Integer)list[i][2]).intValue());
      d.writeShort(((Integer)list[i][3]).intValue());
      d.writeInt(((Integer)list[i][4]).intValue());
      d.writeInt(800);
      d.writeInt(9);
      d.writeInt(2);
    }
    return buf;
  }

  @Test
  public void autoPkAllAndList() throws Exception
  {
    server.receive(World.MAP, map(1, 0));
    server.receive(World.PLAYERS, players());
    AutoPkTarget pk = new AutoPkTarget();
    pk.reset();
    // Tất cả: alignment 3 first; a weaker living player listed after the near one (Eve) is taken
    // over it and walked to.
    GameConfig.ancientVillagePkMode = 0;
    assertEquals("Auto PK: Tất cả", pk.toString());
    pk.update();
    Vector packets = server.sent();
    assertEquals(2, packets.size());
    Packet p = (Packet)packets.elementAt(0);
    assertEquals(Network.SET_ALIGNMENT, p.command);
    assertEquals(3, ints(p, 1)[0]);
    assertEquals(Network.MOVE, ((Packet)packets.elementAt(1)).command);
    assertSame(World.players.elementAt(1), Character.getInstance().leader);
    // The server's answer sets the alignment, which is then not asked again.
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    new DataOutputStream(buf).writeInt(3);
    server.send(Network.SET_ALIGNMENT, buf);
    for (int i = 0; i < 50 && Character.getInstance().alignment != 3; i++)
      TestSupport.sleep(20);
    assertEquals(3, Character.getInstance().alignment);
    // Danh sách: only listed names count; the near one is attacked.
    GameConfig.ancientVillagePkMode = 1;
    GameConfig.ancientVillagePkNames = "carol";
    assertEquals("Auto PK: Danh sách", pk.toString());
    pk.update();
    packets = server.sent();
    assertEquals(1, packets.size());
    assertEquals("monsters players 2001 skill 2", attack((Packet)packets.elementAt(0)));
  }

  /** An auto that counts its updates and remembers the thread they ran on. */
  static final class Counter extends AutoSettings
  {
    volatile int updates;
    volatile Thread thread;

    public void update()
    {
      this.updates++;
      this.thread = Thread.currentThread();
    }
  }

  private static Button find(String label)
  {
    for (int i = 0; i < Game.menu.items.size(); i++)
    {
      Button b = (Button)Game.menu.items.elementAt(i);
      if (b.text.startsWith(label))
        return b;
    }
    fail("no menu entry " + label);
    return null;
  }

  private static void fire(Button b)
  {
    b.listener.handle(b.command, b.data);
  }

  @Test
  public void startAndStopFromTheList() throws Exception
  {
    server.receive(World.MAP, map(1, 0));
    // The mod menu's "Chạy Auto" lists the autos by name and a stop entry.
    SkillMenu.getInstance().handle(1000, null);
    fire(find("Chạy Auto"));
    String[] names = { "Đánh Heo", "Săn boss", "Chờ boss", "Auto PK", "Auto Nhiệm Vụ 10", "Auto phát NTGT", "Dừng" };
    for (int i = 0; i < names.length; i++)
      find(names[i]);
    BossWaitMode.bossWaiting = true;
    fire(find("Chờ boss"));
    assertTrue(GameConfig.currentAuto instanceof BossWaitMode);
    assertTrue(GameConfig.isActive());
    TestSupport.sleep(500);
    SkillMenu.getInstance().handle(1000, null);
    fire(find("Chạy Auto"));
    fire(find("Dừng"));
    assertNull(GameConfig.currentAuto);
    assertFalse(GameConfig.isActive());
    // Stanima is listed once per monster type of the map and starts on that type.
    server.receive(World.MONSTER_TYPES, types());
    server.receive(World.MONSTERS, monsters(new int[][] { { 11, 69, 120, 100, 120, 0 }, { 13, 69, 300, 100, 120, 0 } }));
    SkillMenu.getInstance().handle(1000, null);
    fire(find("Chạy Auto"));
    fire(find("Stanima " + Monster2.types[69].label));
    assertTrue(GameConfig.currentAuto instanceof Stanima);
    assertEquals(69, ((Stanima)GameConfig.currentAuto).buffIndex);
    GameConfig.stop();
    TestSupport.sleep(400);
    server.sent();
    // The driver runs an auto on its own thread and the auto leaves it when stopped.
    Counter counter = new Counter();
    GameConfig.setTarget(counter);
    TestSupport.sleep(700);
    assertTrue(counter.updates > 0);
    assertNotSame(Thread.currentThread(), counter.thread);
    GameConfig.stop();
    TestSupport.sleep(400);
    int updates = counter.updates;
    TestSupport.sleep(600);
    assertEquals(updates, counter.updates);
    assertFalse(counter.thread.isAlive());
    assertEquals(0, server.sent().size());
  }
}
