import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * The map the own character plays on, with the NPCs, monsters and other players the server sends.
 * Each frame the characters walk, the monsters live by their types' rules and the effects play;
 * the view follows the own character. Arrow keys and taps on the map walk the own character.
 */
public final class World extends Screen
{
  // ---- Command numbers, server to client (replies to requests use the request's number) ----
  /** Config.read: the map. Clears the map's NPCs, monsters and players. */
  public static final byte MAP = 60;
  /** The own character (Character.read), then int energy, int max energy, int power, byte ai
   *  code, short quest step, byte step count + UTF steps, byte slot count + per slot boolean
   *  filled, short type, UTF name; then byte passive count + per passive short item, byte kind,
   *  int cooldown ms. */
  public static final byte OWN_CHARACTER = 61;
  /** short count; per type short id, UTF name, byte level, byte step, byte patrol half-width,
   *  int health, short attack item, byte kind. */
  public static final byte MONSTER_TYPES = 62;
  /** byte count; per NPC Monster.read. */
  public static final byte NPCS = 63;
  /** short count; per monster short spawn id, short type, short x, short y, int health, int max
   *  health, byte state, byte rank, byte tier, short phase. */
  public static final byte MONSTERS = 64;
  /** byte count; per player Character.read. */
  public static final byte PLAYERS = 65;
  /** byte count; per member int team id, UTF name. */
  public static final byte PARTY = 66;
  /** short spawn id, short x, short y: the monster's new place and patrol centre. */
  public static final byte MONSTER_MOVE = 67;
  /** short spawn id, int health. */
  public static final byte MONSTER_HP = 68;
  /** short spawn id, int damage: the monster attacks the own character. */
  public static final byte MONSTER_ATTACK = 69;
  /** int character id, short x, short y. */
  public static final byte PLAYER_MOVE = 70;
  /** Commands of the buttons without a listener. */
  public static final int MENU = 1000;
  public static final int AUTO_MENU = 1100;
  private static final int CLOSE_TEXT = 1200;
  /**
   * The right soft key opens the bag; a picked item offers Mở All (LoopRunner) and the item queue
   * (TargetQueue).
   */
  public static final int BAG = 1300;
  private static final int BAG_ITEM = 1301;
  private static final int OPEN_ALL = 1302;
  private static final int QUEUE = 1303;

  public static ObjectList monsters = new ObjectList();
  public static ObjectList npcs = new ObjectList();
  public static ObjectList players = new ObjectList();
  public static ObjectList teamEntries = new ObjectList();
  public static Animation[] targets = new Animation[0];
  /** The queued item TargetQueue is sending items for (TargetQueue.queue). */
  public static Animation currentTarget;
  /** Set while the own character is busy with something a send must not break into. */
  public static boolean busy;
  /** Cooldown milliseconds by item id. */
  public static int[] itemCounts = new int[256];
  /** Id of the current map's name. */
  public static int mapName;
  /** Index in Character.inventory.items of the item to give with the next setRecipient; -1: none. */
  public static int targetIndex = -1;
  /** Map and NPC of the own character's quest (World.readQuest). */
  private static byte questMapId;
  private static byte questNpcId;
  public static int viewX;
  public static int viewY;
  public static int viewWidth;
  public static int viewHeight;
  /** 1 while the view shakes; shakeTime counts its ticks. */
  public static int shakeActive;
  public static int shakeTime;
  /** The map's bounds in tiles. */
  public static int minColumn;
  public static int maxColumn;
  public static int maxRow;
  /** Blank soft button images, made when a button first reads them. */
  public static Image normalImage = Image.createImage(Metrics.buttonWidth, Metrics.buttonHeight);
  public static Image pressedImage = Image.createImage(Metrics.buttonWidth, Metrics.buttonHeight);
  private static World instance;
  /** The Diệt ma game the server sent: its cells (top byte set: filled) and three option names. */
  public int[] cells = new int[0];
  public String[] optionNames = new String[0];
  private String textTitle;
  private String[] textLines;
  private int textScroll;

  public static World getInstance()
  {
    if (instance == null)
      instance = new World();
    return instance;
  }

  private World()
  {
  }

  public final void initialize()
  {
    super.initialize();
    this.leftButton = new Button(GameStrings.menuText, MENU, null);
    this.rightButton = new Button(GameStrings.bagText, BAG, null);
    viewWidth = Game.screenWidth;
    viewHeight = Game.screenHeight - Metrics.buttonHeight - 4;
    follow();
  }

  // ---- Messages from the server ----

  public static void readMap(DataInputStream in)
    throws IOException
  {
    Config.read(in);
    mapName = Config.nameId;
    minColumn = 0;
    maxColumn = Config.columns;
    maxRow = Config.rows;
    clearMap();
  }

  /**
   * Drops the NPCs, monsters, players and flags of the map left.
   */
  private static void clearMap()
  {
    npcs.removeAllElements();
    monsters.removeAllElements();
    players.removeAllElements();
    Monster2.entities.removeAllElements();
  }

  public static void readOwnCharacter(DataInputStream in)
    throws IOException
  {
    Character c = Character.read(in, Character.getInstance());
    c.currentEnergy = in.readInt();
    c.maxEnergy = in.readInt();
    c.context.stats.power = in.readInt();
    c.ai.code = in.readByte();
    readSteps(in, c.quest);
    readBag(in);
    c.passiveList.removeAllElements();
    int passives = in.readByte();
    for (int i = 0; i < passives; i++)
    {
      Marker marker = new Marker();
      marker.sprite = new SpriteData();
      marker.sprite.itemId = in.readShort();
      marker.sprite.kind = in.readByte();
      marker.sprite.icon = Image.createImage(16, 16);
      marker.duration = in.readInt();
      marker.width = 18;
      itemCounts[marker.sprite.itemId] = marker.duration;
      c.passiveList.addElement(marker);
    }
    follow();
  }

  public static void readMonsterTypes(DataInputStream in)
    throws IOException
  {
    int count = in.readShort();
    for (int i = 0; i < count; i++)
    {
      int id = in.readShort();
      if (Monster2.types == null || id >= Monster2.types.length)
      {
        ObjectDef[] types = new ObjectDef[id + 1];
        if (Monster2.types != null)
          System.arraycopy(Monster2.types, 0, types, 0, Monster2.types.length);
        Monster2.types = types;
      }
      ObjectDef type = new ObjectDef();
      type.label = in.readUTF();
      type.level = in.readByte();
      type.speed = in.readByte();
      type.category = in.readByte();
      type.count = in.readInt();
      type.itemId = in.readShort();
      type.kind = in.readByte();
      Monster2.types[id] = type;
    }
  }

  public static void readNpcs(DataInputStream in)
    throws IOException
  {
    npcs.removeAllElements();
    int count = in.readByte();
    for (int i = 0; i < count; i++)
      npcs.addElement(Monster.read(in));
  }

  public static void readMonsters(DataInputStream in)
    throws IOException
  {
    monsters.removeAllElements();
    int count = in.readShort();
    for (int i = 0; i < count; i++)
    {
      short spawnId = in.readShort();
      int typeId = in.readShort();
      short x = in.readShort();
      short y = in.readShort();
      int health = in.readInt();
      int maxHealth = in.readInt();
      byte state = in.readByte();
      byte rank = in.readByte();
      byte tier = in.readByte();
      short phase = in.readShort();
      monsters.addElement(new Monster2(phase, false, false, false, false, false, typeId, tier, health, spawnId, maxHealth, x, y, state, rank, false, false));
    }
  }

  public static void readPlayers(DataInputStream in)
    throws IOException
  {
    players.removeAllElements();
    int count = in.readByte();
    for (int i = 0; i < count; i++)
      players.addElement(Character.read(in, new Character()));
  }

  public static void readParty(DataInputStream in)
    throws IOException
  {
    teamEntries.removeAllElements();
    // The first member leads: the named player of the autos. The autos wait for every member.
    GameConfig.expectedNames.removeAllElements();
    int count = in.readByte();
    for (int i = 0; i < count; i++)
    {
      TeamEntry member = new TeamEntry(in.readInt(), in.readUTF());
      teamEntries.addElement(member);
      GameConfig.expectedNames.addElement(member.name);
    }
    GameConfig.group = count > 0 ? teamEntries : null;
    GameConfig.targetName = count > 0 ? ((TeamEntry)teamEntries.firstElement()).name : null;
  }

  public static void readMonsterMove(DataInputStream in)
    throws IOException
  {
    Monster2 monster = Monster2.findBySpawnId(in.readShort());
    short x = in.readShort();
    short y = in.readShort();
    if (monster == null)
      return;
    monster.x = monster.homeX = x;
    monster.y = monster.homeY = y;
  }

  /**
   * Lower health knocks the monster back from the own character; none left sends it flying, and
   * a ranked one is let go by the autos.
   */
  public static void readMonsterHealth(DataInputStream in)
    throws IOException
  {
    Monster2 monster = Monster2.findBySpawnId(in.readShort());
    int health = in.readInt();
    if (monster == null)
      return;
    boolean hurt = health < monster.health;
    monster.partner = Character.getInstance();
    if (health <= 0)
    {
      monster.revive();
      if (monster.rank > 0)
        AutoSettings.onRemoved(monster);
    }
    else
    {
      monster.health = health;
      if (hurt)
        monster.knockBack();
    }
  }

  public static void readMonsterAttack(DataInputStream in)
    throws IOException
  {
    Monster2 monster = Monster2.findBySpawnId(in.readShort());
    int damage = in.readInt();
    if (monster == null)
      return;
    monster.damage = damage;
    // A negative projectile makes the attack a strike or shot at the target, not a cast.
    monster.setProjectile((short)-1, (byte)0, (byte)0);
    monster.setTarget(Character.getInstance());
    monster.playAttackEffect();
  }

  public static void readPlayerMove(DataInputStream in)
    throws IOException
  {
    int id = in.readInt();
    short x = in.readShort();
    short y = in.readShort();
    for (int i = 0; i < players.size(); i++)
    {
      Character c = (Character)players.elementAt(i);
      if (c.charId == id)
        c.walkTo(x, y);
    }
  }

  /**
   * A monster type's images: int type, byte count, per image short width, short height, int
   * length and that many bytes of PNG (none: a blank image of the size).
   */
  public static void readMonsterImages(DataInputStream in)
    throws IOException
  {
    int typeId = in.readInt();
    Image[] icons = new Image[in.readByte()];
    for (int i = 0; i < icons.length; i++)
    {
      int width = in.readShort();
      int height = in.readShort();
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      icons[i] = data.length > 0 ? Image.createImage(data, 0, data.length) : Image.createImage(width, height);
    }
    Monster2.types[typeId].icons = icons;
  }

  /**
   * An effect's image: short id, int length, the PNG bytes (none: the server has no image).
   */
  public static void readEffectImage(DataInputStream in)
    throws IOException
  {
    short id = in.readShort();
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    ImageCache.putEffectImage(id, data);
  }

  /**
   * A monster model: short id, int length, the PNG bytes.
   */
  public static void readModel(DataInputStream in)
    throws IOException
  {
    short id = in.readShort();
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    if (data.length > 0)
      ImageCache.getModel(id).image = Image.createImage(data, 0, data.length);
  }

  /**
   * The own character's quest: byte index (kept as Character.questId), short step, byte
   * step count + UTF steps, byte quest map, byte quest NPC. Answers ANSWER_NPC.
   */
  public static void readQuest(DataInputStream in)
    throws IOException
  {
    Character c = Character.getInstance();
    c.questId = in.readByte();
    readSteps(in, c.quest);
    questMapId = in.readByte();
    questNpcId = in.readByte();
  }

  /**
   * A quest's short step, then byte step count + UTF steps.
   */
  private static void readSteps(DataInputStream in, Quest quest)
    throws IOException
  {
    quest.step = in.readShort();
    quest.steps = new String[in.readByte()];
    for (int i = 0; i < quest.steps.length; i++)
      quest.steps[i] = in.readUTF();
  }

  /**
   * The own bag after it changed: byte slot count, per slot boolean filled, short type, UTF name.
   * Answers USE_ITEM, PICKUP, LOOT, BUY and GIVE.
   */
  public static void readBag(DataInputStream in)
    throws IOException
  {
    Animation[] slots = new Animation[in.readByte()];
    ObjectList items = new ObjectList();
    for (int i = 0; i < slots.length; i++)
      if (in.readBoolean())
      {
        slots[i] = new Animation(i, new ItemInfo(in.readShort(), in.readUTF()));
        items.addElement(slots[i]);
      }
    Character.getInstance().slots = slots;
    Character.inventory.items = new Animation[items.size()];
    items.copyInto(Character.inventory.items);
  }

  /**
   * One NPC again (Monster.read), with the menu rows it shows now. Answers NPC_ACTION.
   */
  public static void readNpc(DataInputStream in)
    throws IOException
  {
    Monster npc = Monster.read(in);
    Monster old = findMonster(npc.id);
    if (old == null)
      npcs.addElement(npc);
    else
      npcs.setElementAt(npc, npcs.indexOf(old));
  }

  public static byte getQuestMapId()
  {
    return questMapId;
  }

  public static byte getQuestNpcId()
  {
    return questNpcId;
  }

  /**
   * Picks a row of an NPC's menu (with an option of that row) at the server.
   */
  public static void selectMenu(int npcId, int row, int option)
  {
    Network.getInstance().sendAction(npcId, row, option);
  }

  /**
   * Asks the server for an NPC's menu rows again: the action with row -1 picks nothing.
   */
  public static void refresh(int npcId)
  {
    Network.getInstance().sendAction(npcId, -1, 0);
  }

  /**
   * The controller that performs action commands (Game).
   */
  public static Game getController()
  {
    return Game.getInstance();
  }

  // ---- Lookups ----

  /**
   * The NPC with this id, or null.
   */
  public static Monster findMonster(int id)
  {
    for (int i = 0; i < npcs.size(); i++)
    {
      Monster npc = (Monster)npcs.elementAt(i);
      if (npc.id == id)
        return npc;
    }
    return null;
  }

  /**
   * Sends the option picked in a Diệt ma round.
   */
  public static void chooseOption(World world, byte choice)
  {
    Network.getInstance().sendDemonChoice(choice);
  }

  /**
   * Drops what the server sent about the current map: its NPCs, monsters, players, flags and
   * the Diệt ma game.
   */
  public final void flush()
  {
    clearMap();
    this.cells = new int[0];
    this.optionNames = new String[0];
  }

  /**
   * The own character stops walking.
   */
  public final void stopActions()
  {
    Character.getInstance().stop();
  }

  /**
   * Shows a text box over the world; up and down scroll it, any soft key or a tap closes it.
   */
  public final void showText(String title, String text, boolean fromTop)
  {
    this.textTitle = title;
    this.textLines = TextRenderer.textFont.wrapText(text == null ? "" : text, Game.screenWidth - 20);
    if (fromTop || this.textScroll >= this.textLines.length)
      this.textScroll = 0;
  }

  public final void handleCommand(int command, Object data)
  {
    if (command == MENU || command == AUTO_MENU)
      SkillMenu.getInstance().handle(command, data);
    else if (command == CLOSE_TEXT)
      this.textLines = null;
    else if (command == BAG)
    {
      ObjectList list = new ObjectList();
      Animation[] slots = Character.getInstance().slots;
      for (int i = 0; i < slots.length; i++)
        if (slots[i] != null)
          list.addElement(new Button((TargetQueue.isQueued(slots[i]) ? "* " : "") + slots[i].info.name, BAG_ITEM, slots[i]));
      Game.menu.show(list);
    }
    else if (command == BAG_ITEM)
    {
      ObjectList list = new ObjectList();
      list.addElement(new Button(phong.showString("Mở All"), OPEN_ALL, data));
      String queue = TargetQueue.isQueued((Animation)data) ? phong.showString("Bỏ khỏi hàng đợi")
        : phong.showString("Thêm vào hàng đợi");
      list.addElement(new Button(queue, QUEUE, data));
      Game.menu.show(list);
    }
    else if (command == OPEN_ALL)
    {
      // The item is used once for each item of its type in the bag.
      Animation item = (Animation)data;
      item.payload = item.index;
      item.repeatCount = Character.countItemType(item.info.typeId);
      new Thread(new LoopRunner(item)).start();
    }
    else if (command == QUEUE)
    {
      if (TargetQueue.isQueued((Animation)data))
        TargetQueue.removeTarget((Animation)data);
      else
        TargetQueue.addTarget((Animation)data);
    }
  }

  // ---- Frame ----

  public final void update()
  {
    Character.getInstance().update();
    for (int i = 0; i < players.size(); i++)
      ((Character)players.elementAt(i)).update();
    for (int i = monsters.size() - 1; i >= 0; i--)
      if (i < monsters.size())
        ((Monster2)monsters.elementAt(i)).update();
    BaseSprite.updateAll();
    if (shakeActive != 0 && ++shakeTime > 10)
    {
      shakeActive = 0;
      shakeTime = 0;
    }
    follow();
  }

  /**
   * Centres the view on the own character, inside the map.
   */
  private static void follow()
  {
    Character c = Character.getInstance();
    viewX = clamp(c.x - viewWidth / 2, Config.width() - viewWidth);
    viewY = clamp(c.y - viewHeight / 2, Config.height() - viewHeight);
  }

  private static int clamp(int value, int max)
  {
    if (value > max)
      value = max;
    return value < 0 ? 0 : value;
  }

  public final void handleInput()
  {
    if (this.textLines != null)
    {
      if (Game.keysPressed[2] && this.textScroll > 0)
        this.textScroll--;
      else if (Game.keysPressed[8] && this.textScroll < this.textLines.length - 1)
        this.textScroll++;
      else if (Game.keysPressed[12] || Game.keysPressed[13] || Game.keysPressed[5] || Game.pointerClicked)
        handleCommand(CLOSE_TEXT, null);
      Game.clearKeys();
      Game.clearPointer();
      return;
    }
    if (ChatTabs.handleWorldInput())
      return;
    this.centerButton = SpeechBubble.current == null ? null : SpeechBubble.current.item;
    super.handleInput();
    if (Game.keysPressed[10])
      handleCommand(AUTO_MENU, null);
    Character c = Character.getInstance();
    if (!c.isWalking())
    {
      int dx = 0;
      int dy = 0;
      if (Game.keysPressed[4] || Game.keysHeld[4])
        dx = -Config.TILE_SIZE;
      else if (Game.keysPressed[6] || Game.keysHeld[6])
        dx = Config.TILE_SIZE;
      else if (Game.keysPressed[2] || Game.keysHeld[2])
        dy = -Config.TILE_SIZE;
      else if (Game.keysPressed[8] || Game.keysHeld[8])
        dy = Config.TILE_SIZE;
      if ((dx != 0 || dy != 0) && !Config.hasTileFlag(c.x + dx, c.y + dy, Config.FLAG_WALL))
        Character.moveTo(c.x + dx, c.y + dy);
    }
    if (Game.pointerClicked && Game.pointerY < viewHeight)
      Character.moveTo(Game.pointerX + viewX, Game.pointerY + viewY);
    Game.clearKeys();
    Game.clearPointer();
  }

  public final void paint(ScaledGraphics g)
  {
    g.setColor(0x000000);
    g.fillScaledRect(0, 0, Game.screenWidth, Game.screenHeight);
    int shake = shakeActive != 0 ? (shakeTime % 2 == 0 ? 3 : -3) : 0;
    g.translateScaled(-viewX + shake, -viewY);
    paintTiles(g);
    for (int i = 0; i < Monster2.entities.size(); i++)
      ((Flag)Monster2.entities.elementAt(i)).paint(g);
    for (int i = 0; i < npcs.size(); i++)
      ((Monster)npcs.elementAt(i)).paint(g);
    for (int i = 0; i < players.size(); i++)
      ((Character)players.elementAt(i)).paint(g);
    for (int i = 0; i < monsters.size(); i++)
      ((Monster2)monsters.elementAt(i)).paint(g);
    Character.getInstance().paint(g);
    BaseSprite.paintAll(g);
    g.translateScaled(viewX - shake, viewY);
    paintStatus(g);
    super.paint(g);
    ChatTabs.paintWorld(g);
    if (this.textLines != null)
      paintText(g);
  }

  /**
   * Tiles in view as plain colours by their flags: wall grey, water blue, ground brown, else
   * grass.
   */
  private static void paintTiles(ScaledGraphics g)
  {
    int size = Config.TILE_SIZE;
    int firstColumn = viewX / size;
    int firstRow = viewY / size;
    for (int row = firstRow; row <= (viewY + viewHeight) / size && row < Config.rows; row++)
      for (int column = firstColumn; column <= (viewX + viewWidth) / size && column < Config.columns; column++)
      {
        int flags = Config.tiles[row * Config.columns + column];
        if ((flags & Config.FLAG_WALL) != 0)
          g.setColor(0x707070);
        else if ((flags & Config.FLAG_WATER) != 0)
          g.setColor(0x2050C0);
        else if ((flags & Config.FLAG_GROUND) != 0)
          g.setColor(0x8A6A3A);
        else
          g.setColor(0x3A8A3A);
        g.fillScaledRect(column * size, row * size, size, size);
      }
  }

  /**
   * The map's name, the own hit points and the cooldown icons of the passives.
   */
  private static void paintStatus(ScaledGraphics g)
  {
    Character c = Character.getInstance();
    TextRenderer.normalFont.drawText(g, Config.title, 2, 2, 0, TextRenderer.outlineColor);
    int barWidth = 60;
    g.setColor(0x400000);
    g.fillScaledRect(Game.screenWidth - barWidth - 2, 4, barWidth, 5);
    g.setColor(0xE02020);
    if (c.maxHp > 0)
      g.fillScaledRect(Game.screenWidth - barWidth - 2, 4, barWidth * c.hp / c.maxHp, 5);
    for (int i = 0; i < c.passiveList.size(); i++)
    {
      Marker marker = (Marker)c.passiveList.elementAt(i);
      marker.draw(12 + i * 20, 28, g);
    }
  }

  private void paintText(ScaledGraphics g)
  {
    int height = viewHeight - 16;
    Painter.drawPanel(4, 8, Game.screenWidth - 8, height, g);
    TextRenderer.titleFont.drawString(g, this.textTitle, Game.centerX, 12, 2);
    int lineHeight = TextRenderer.textFont.lineHeight();
    int top = 16 + TextRenderer.titleFont.lineHeight();
    for (int i = this.textScroll; i < this.textLines.length && top + lineHeight < height; i++, top += lineHeight)
      TextRenderer.textFont.drawString(g, this.textLines[i], 10, top, 0);
  }
}
