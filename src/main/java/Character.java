import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player's character: the own one (getInstance) and the others on the map (World.players). The
 * own character walks to the point moveTo gives and tells the server.
 */
public final class Character
{
  /** Pixels walked per frame. */
  public static final int SPEED = 4;
  public static final int WIDTH = 16;
  public static final int HEIGHT = 32;
  /** State while standing and while walking. */
  public static final int STANDING = 0;
  public static final int WALKING = 1;
  /** Vertical offsets a bobbing sprite steps through, one per paint. */
  public static int[] bobOffsets = { 0, -1, -2, -3, -2, -1 };
  // Settings the auto modes read.
  public static int aimDirection;
  public static int autoDelay;
  public static boolean autoRestore;
  public static boolean flagPending;
  public static boolean autoAlpha;
  public static boolean autoLock;
  public static int huntMode;
  public static int huntRange;
  public static int huntSkill;
  /** The own character's bag. */
  public static Inventory inventory = new Inventory();
  private static Character instance;
  private static Image body;

  public int charId;
  public String displayName = "";
  public int x;
  public int y;
  public int state;
  /** Height of the body above x, y; bubbles and hit effects are placed by it. */
  public int height = HEIGHT;
  /** -1 left, 1 right: the way the character faces. */
  public int facing = 1;
  /** Hit points and their maximum. */
  public int hp;
  public int maxHp;
  /** The level. */
  public int level;
  public int currentEnergy;
  public int maxEnergy;
  public int alignment;
  public int stateFlags;
  public int questId;
  public NamedCode ai = new NamedCode("", (byte)0);
  public CharInfo context = new CharInfo();
  public Quest quest = new Quest();
  public Animation[] slots = new Animation[0];
  /** Markers of the passives: cooldown icons. */
  public ObjectList passiveList = new ObjectList();
  /** Effect2 entries: timed effects on the character. */
  public ObjectList debuffList = new ObjectList();
  public Monster2 attackTarget;
  public Character leader;
  public SpeechBubble speechBubble;
  /** Time until which no item may be used. */
  public long cooldownUntil;
  private int destX;
  private int destY;
  private long hitTime;

  public static Character getInstance()
  {
    if (instance == null)
      instance = new Character();
    return instance;
  }

  /**
   * Reads a character: int id, UTF name, short x, short y, int hit points, int maximum, int level,
   * int team (skipped: nothing reads it).
   */
  public static Character read(DataInputStream in, Character c)
    throws IOException
  {
    c.charId = in.readInt();
    c.displayName = in.readUTF();
    c.x = in.readShort();
    c.y = in.readShort();
    c.destX = c.x;
    c.destY = c.y;
    c.hp = in.readInt();
    c.maxHp = in.readInt();
    c.level = in.readInt();
    in.readInt();
    c.state = STANDING;
    return c;
  }

  /**
   * The own character walks to x, y (kept inside the map) and the server is told.
   */
  public static void moveTo(int x, int y)
  {
    Character c = getInstance();
    if (x < 0)
      x = 0;
    if (y < 0)
      y = 0;
    if (Config.columns > 0 && x >= Config.width())
      x = Config.width() - 1;
    if (Config.rows > 0 && y >= Config.height())
      y = Config.height() - 1;
    c.walkTo(x, y);
    Network.getInstance().move(x, y);
  }

  /**
   * Starts walking to x, y without telling anyone (other players moved by the server).
   */
  public final void walkTo(int x, int y)
  {
    this.destX = x;
    this.destY = y;
    if (x != this.x)
      this.facing = x < this.x ? -1 : 1;
    this.state = x == this.x && y == this.y ? STANDING : WALKING;
  }

  public final boolean isWalking()
  {
    return this.state == WALKING;
  }

  public final void stop()
  {
    this.destX = this.x;
    this.destY = this.y;
    this.state = STANDING;
  }

  public final void update()
  {
    if (this.state != WALKING)
      return;
    this.x += step(this.destX - this.x);
    this.y += step(this.destY - this.y);
    if (this.x == this.destX && this.y == this.destY)
      this.state = STANDING;
  }

  private static int step(int gap)
  {
    if (gap > SPEED)
      return SPEED;
    if (gap < -SPEED)
      return -SPEED;
    return gap;
  }

  /**
   * A monster's hit: damage is taken off the hit points. The body flashes for a moment.
   */
  public final void takeHit(int linkSlot, int damage, boolean controlled, short itemId)
  {
    this.hp -= damage;
    if (this.hp < 0)
      this.hp = 0;
    this.hitTime = System.currentTimeMillis();
  }

  /**
   * Blocks item use for duration milliseconds, times times.
   */
  public final void applyCooldown(int duration, int times)
  {
    this.cooldownUntil = System.currentTimeMillis() + (long)duration * times;
  }

  /**
   * Uses the item in bag slot index, unless the cooldown runs or the slot is empty.
   */
  public final void tryActivateSlot(int index)
  {
    if (System.currentTimeMillis() < this.cooldownUntil || index >= this.slots.length || this.slots[index] == null)
      return;
    Network.getInstance().useItem(index);
  }

  public static int countEmptySlots()
  {
    Animation[] slots = getInstance().slots;
    int count = 0;
    for (int i = 0; i < slots.length; i++)
      if (slots[i] == null)
        count++;
    return count;
  }

  public static int countItemType(int typeId)
  {
    return listItemsAt(typeId).size();
  }

  /**
   * The first item of a type in the own bag, or null.
   */
  public static Animation findItem(int typeId)
  {
    ObjectList found = listItemsAt(typeId);
    return found.size() > 0 ? (Animation)found.elementAt(0) : null;
  }

  /**
   * The items of one type in the own bag.
   */
  public static ObjectList listItemsAt(int typeId)
  {
    Animation[] slots = getInstance().slots;
    ObjectList found = new ObjectList();
    for (int i = 0; i < slots.length; i++)
      if (slots[i] != null && slots[i].info.typeId == typeId)
        found.addElement(slots[i]);
    return found;
  }

  /**
   * A blank body with the name above it; red while just hit, a yellow frame for the own one.
   */
  public final void paint(ScaledGraphics g)
  {
    if (body == null)
      body = Image.createImage(WIDTH, HEIGHT);
    g.drawScaledImage(body, this.x - WIDTH / 2, this.y - HEIGHT, Graphics.TOP | Graphics.LEFT);
    if (System.currentTimeMillis() - this.hitTime < 300L)
    {
      g.setColor(0xFF3030);
      g.fillScaledRect(this.x - WIDTH / 2, this.y - HEIGHT, WIDTH, HEIGHT);
    }
    g.setColor(this == instance ? 0xFFD000 : 0x3080FF);
    g.drawScaledRect(this.x - WIDTH / 2, this.y - HEIGHT, WIDTH - 1, HEIGHT - 1);
    TextRenderer.normalFont.drawText(g, this.displayName, this.x, this.y - HEIGHT - TextRenderer.normalFont.lineHeight() - 1, 2, TextRenderer.outlineColor);
  }
}
