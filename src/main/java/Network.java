import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Requests to the game server (one method per request, each one Packet) and the handling of the
 * messages it sends back. The session itself is NetworkClient.
 */
public final class Network
  implements NetworkClient.Listener
{
  // ---- Command numbers, client to server ----
  // -27, no data: the first packet of a session (sent by ServerConnector).
  /** UTF user name. Answered by CHARACTER_LIST. */
  public static final byte LOGIN = 1;
  /** UTF character name. Answered by ENTER_WORLD. */
  public static final byte SELECT_CHARACTER = 2;
  /** UTF name, byte type. Answered by CHARACTER_LIST or NOTICE. */
  public static final byte CREATE_CHARACTER = 3;
  /** UTF text to everyone. */
  public static final byte CHAT = 10;
  /** UTF recipient, UTF text. */
  public static final byte PRIVATE = 11;
  /** int inventory index. */
  public static final byte USE_ITEM = 20;
  /** byte npc id, int answer (menu row). */
  public static final byte ANSWER_NPC = 21;
  /** int npc id, int menu, int option. */
  public static final byte NPC_ACTION = 22;
  /** int zone, int gate. Answered by the map with the zone's monsters. */
  public static final byte CHANGE_ZONE = 23;
  /** int id of the dropped item. */
  public static final byte PICKUP = 24;
  /** int npc index. */
  public static final byte LOOT = 25;
  /** No data: ends a batch of actions. */
  public static final byte FLUSH = 26;
  /** int shop, int item type, int count. */
  public static final byte BUY = 27;
  /** No data. */
  public static final byte FOLLOW = 28;
  /** No data. */
  public static final byte STOP = 29;
  /** int alignment. Answered by the same number with the alignment now set. */
  public static final byte SET_ALIGNMENT = 30;
  /** short count + short monster ids, short count + int player ids, int skill. */
  public static final byte ATTACK = 31;
  /** byte kind, UTF text, int target slot (-1 none), short count + int item slots. */
  public static final byte TARGETS = 32;
  /** int payload; repeated by LoopRunner. */
  public static final byte REPEAT_REQUEST = 33;
  /** byte option picked in a Diệt ma round (0, 1 or 2). */
  public static final byte DEMON_CHOICE = 34;
  /** int mode, int option: the mode TargetQueue switches to before it sends items. */
  public static final byte SET_MODE = 35;
  /** UTF player name, int bag index: gives the item to the player. Answered by the bag. */
  public static final byte GIVE = 36;
  /** int action command (Game.perform). Answered by the same number, no data. */
  public static final byte PERFORM = 37;
  /** int map, int point (-1: the map's default). Answered by the map (World.MAP and the rest). */
  public static final byte CHANGE_MAP = 38;
  /** short model id. */
  public static final byte REQUEST_MODEL = 40;
  /** short effect id. */
  public static final byte REQUEST_EFFECT = 41;
  /** int monster type. */
  public static final byte MONSTER_IMAGES = 42;
  /** byte server id. */
  public static final byte OPEN = 43;
  /** byte server id, UTF list, boolean flag. */
  public static final byte POLL = 44;
  /** short x, short y: the own character walks there. */
  public static final byte MOVE = 47;

  // ---- Command numbers, server to client ----
  /** byte slot count; per slot boolean used, then UTF name, int level, UTF description, byte type,
   *  short body, short middle, short front, short back. */
  public static final byte CHARACTER_LIST = 1;
  /** UTF name, int level, byte type of the selected character, then the world's data. */
  public static final byte ENTER_WORLD = 2;
  /** UTF text shown as a notice. */
  public static final byte NOTICE = 4;
  /** Chat from another player: UTF sender, UTF text (same number as the request). */
  public static final byte CHAT_MESSAGE = CHAT;
  /** Private message: UTF sender, UTF text (same number as the request). */
  public static final byte PRIVATE_MESSAGE = PRIVATE;
  /** A Diệt ma game: int count + int cells, then three UTF option names (same number as the
   *  request). Starts DemonLoopTask. */
  public static final byte DEMON_ROUND = DEMON_CHOICE;
  /** Chat to the player's team: UTF sender, UTF text. */
  public static final byte TEAM_MESSAGE = 12;
  /** Chat to the player's clan: UTF sender, UTF text. */
  public static final byte CLAN_MESSAGE = 13;
  /** A reward list: UTF title, UTF lines "text,type,amount,from" joined by '\n' (MessageText). */
  public static final byte REWARD_LIST = 50;

  private static Network instance;
  /**
   * When set, the next sendChat goes privately to this player.
   */
  private String recipient;

  public static Network getInstance()
  {
    if (instance == null)
      instance = new Network();
    return instance;
  }

  /**
   * A setting read from the MIDlet's application properties, then the system properties.
   */
  static String setting(String name, String fallback)
  {
    String value = null;
    if (MainMidlet.instance != null)
      value = MainMidlet.instance.getAppProperty(name);
    if (value == null)
      value = System.getProperty(name);
    return value == null ? fallback : value;
  }

  /**
   * Where the client connects when the `server` setting is not given: this machine.
   */
  static final String DEFAULT_SERVER = "127.0.0.1:14444";

  /**
   * Opens a new session to the `server` setting and logs in once it is up.
   */
  public final void connectAndLogin()
  {
    NetworkClient client = NetworkClient.newSession();
    client.listener = this;
    Game.showLoading(GameStrings.loadingText);
    new Thread(new ServerConnector(client, "socket://" + (Config.server != null ? Config.server : setting("server", DEFAULT_SERVER)))).start();
  }

  public final void onConnected()
  {
    login(setting("user", "player"));
  }

  public final void onConnectionFailed()
  {
    Game.awaitingResponse = false;
    Game.showMessage(GameStrings.connectFailedText);
  }

  /**
   * The server closed a session that was up.
   */
  final void onDisconnected()
  {
    Game.showMessage(GameStrings.disconnectedText);
  }

  private static void send(Packet packet)
  {
    NetworkClient.send(NetworkClient.getInstance(), packet);
  }

  public final void login(String user)
  {
    sendUTF(LOGIN, user);
  }

  public final void selectCharacter(String name)
  {
    sendUTF(SELECT_CHARACTER, name);
  }

  public final void createCharacter(String name, byte type)
  {
    Packet packet = new Packet(CREATE_CHARACTER);
    try
    {
      packet.writer().writeUTF(name);
      packet.writer().writeByte(type);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * The player the next sendChat goes to privately; the item at World.targetIndex of the
   * inventory, when one is picked, is given to that player (by its bag slot).
   */
  public final void setRecipient(String name)
  {
    this.recipient = name;
    if (World.targetIndex < 0)
      return;
    Packet packet = new Packet(GIVE);
    try
    {
      packet.writer().writeUTF(name);
      packet.writer().writeInt(Character.inventory.items[World.targetIndex].slot);
      send(packet);
    }
    catch (IOException e)
    {
    }
    World.targetIndex = -1;
  }

  public final void perform(int command)
  {
    sendInts(PERFORM, command, 0, 0, 1);
  }

  /**
   * Sends chat to everyone, or privately to the player set by setRecipient (once).
   */
  public final void sendChat(String text)
  {
    if (this.recipient != null)
    {
      String to = this.recipient;
      this.recipient = null;
      sendPrivate(to, text);
      return;
    }
    sendUTF(CHAT, text);
  }

  public final void sendPrivate(String to, String text)
  {
    Packet packet = new Packet(PRIVATE);
    try
    {
      packet.writer().writeUTF(to);
      packet.writer().writeUTF(text);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  public final void useItem(int index)
  {
    sendInts(USE_ITEM, index, 0, 0, 1);
  }

  public final void answerNpc(byte npcId, int answer)
  {
    Packet packet = new Packet(ANSWER_NPC);
    try
    {
      packet.writer().writeByte(npcId);
      packet.writer().writeInt(answer);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  public final void sendAction(int npcId, int menu, int option)
  {
    sendInts(NPC_ACTION, npcId, menu, option, 3);
  }

  public final void changeZone(int zone, int gate)
  {
    Config.expectMap();
    sendInts(CHANGE_ZONE, zone, gate, 0, 2);
  }

  public final void changeMap(int map, int point)
  {
    Config.expectMap();
    sendInts(CHANGE_MAP, map, point, 0, 2);
  }

  public final void sendPickup(int id)
  {
    sendInts(PICKUP, id, 0, 0, 1);
  }

  public final void sendLoot(int npcIndex)
  {
    sendInts(LOOT, npcIndex, 0, 0, 1);
  }

  public final void sendFlush()
  {
    send(new Packet(FLUSH));
  }

  /**
   * Buys count items of a type from a shop.
   */
  public final void sendCommand(int shop, int type, int count)
  {
    sendInts(BUY, shop, type, count, 3);
  }

  public final void sendFollow()
  {
    send(new Packet(FOLLOW));
  }

  public final void sendStop()
  {
    send(new Packet(STOP));
  }

  public final void setAlignment(int alignment)
  {
    sendInts(SET_ALIGNMENT, alignment, 0, 0, 1);
  }

  /**
   * Attacks the given monsters (Monster2) and players (Character) with a skill.
   */
  public final void attack(Vector monsters, Vector players, int skill)
  {
    Packet packet = new Packet(ATTACK);
    try
    {
      DataOutputStream out = packet.writer();
      out.writeShort(monsters.size());
      for (int i = 0; i < monsters.size(); i++)
        out.writeShort(((Monster2)monsters.elementAt(i)).spawnId);
      out.writeShort(players.size());
      for (int i = 0; i < players.size(); i++)
        out.writeInt(((Character)players.elementAt(i)).charId);
      out.writeInt(skill);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Sends the items collected in targets (null entries skipped) for the current target.
   */
  public final void sendTargets(byte kind, String text, Animation target, Animation[] items)
  {
    Packet packet = new Packet(TARGETS);
    try
    {
      DataOutputStream out = packet.writer();
      out.writeByte(kind);
      out.writeUTF(text == null ? "" : text);
      out.writeInt(target == null ? -1 : target.slot);
      int count = 0;
      for (int i = 0; i < items.length; i++)
        if (items[i] != null)
          count++;
      out.writeShort(count);
      for (int i = 0; i < items.length; i++)
        if (items[i] != null)
          out.writeInt(items[i].slot);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  public final void sendRequest(int payload)
  {
    sendInts(REPEAT_REQUEST, payload, 0, 0, 1);
  }

  public final void sendDemonChoice(byte choice)
  {
    sendByte(DEMON_CHOICE, choice);
  }

  public final void setMode(int mode, int option)
  {
    sendInts(SET_MODE, mode, option, 0, 2);
  }

  public final void requestModel(short modelId)
  {
    sendShort(REQUEST_MODEL, modelId);
  }

  public final void requestEffect(short effectId)
  {
    sendShort(REQUEST_EFFECT, effectId);
  }

  public final void move(int x, int y)
  {
    Packet packet = new Packet(MOVE);
    try
    {
      packet.writer().writeShort(x);
      packet.writer().writeShort(y);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  public final void loadMonsterImages(int typeId)
  {
    sendInts(MONSTER_IMAGES, typeId, 0, 0, 1);
  }

  public final void open(byte serverId)
  {
    sendByte(OPEN, serverId);
  }

  public final void poll(byte serverId, String list, boolean flag)
  {
    Packet packet = new Packet(POLL);
    try
    {
      packet.writer().writeByte(serverId);
      packet.writer().writeUTF(list);
      packet.writer().writeBoolean(flag);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  private static void sendInts(byte command, int a, int b, int c, int count)
  {
    Packet packet = new Packet(command);
    try
    {
      packet.writer().writeInt(a);
      if (count > 1)
        packet.writer().writeInt(b);
      if (count > 2)
        packet.writer().writeInt(c);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  private static void sendShort(byte command, short value)
  {
    Packet packet = new Packet(command);
    try
    {
      packet.writer().writeShort(value);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  private static void sendByte(byte command, byte value)
  {
    Packet packet = new Packet(command);
    try
    {
      packet.writer().writeByte(value);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  private static void sendUTF(byte command, String text)
  {
    Packet packet = new Packet(command);
    try
    {
      packet.writer().writeUTF(text);
      send(packet);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Called on the reader thread for each message from the server.
   */
  public final void onMessage(Packet packet)
  {
    try
    {
      DataInputStream in = packet.reader();
      switch (packet.command)
      {
      case CHARACTER_LIST:
        readCharacterList(in);
        break;
      case ENTER_WORLD:
        Game.awaitingResponse = false;
        Game.closeDialog();
        Game.setScreen(World.getInstance());
        break;
      case NOTICE:
        Game.awaitingResponse = false;
        Game.showMessage(in.readUTF());
        break;
      case CHAT_MESSAGE:
        ChatTabs.getInstance().onChat(0, in.readUTF(), in.readUTF());
        break;
      case TEAM_MESSAGE:
        ChatTabs.getInstance().onChat(1, in.readUTF(), in.readUTF());
        break;
      case PRIVATE_MESSAGE:
        ChatTabs.getInstance().onChat(2, in.readUTF(), in.readUTF());
        break;
      case CLAN_MESSAGE:
        ChatTabs.getInstance().onChat(4, in.readUTF(), in.readUTF());
        break;
      case REWARD_LIST:
        MessageText.showRewards(in.readUTF(), in.readUTF());
        break;
      case DEMON_ROUND:
        readDemonRound(in);
        break;
      case World.MAP:
        World.readMap(in);
        FlagSignals.notifyP();
        FlagSignals.notifyL();
        break;
      case USE_ITEM:
        World.readBag(in);
        FlagSignals.notifyN();
        break;
      case PICKUP:
      case LOOT:
      case GIVE:
        World.readBag(in);
        break;
      case BUY:
        World.readBag(in);
        FlagSignals.notifyJ();
        break;
      case ANSWER_NPC:
        World.readQuest(in);
        FlagSignals.notifyN();
        break;
      case NPC_ACTION:
        World.readNpc(in);
        FlagSignals.notifyK();
        break;
      case PERFORM:
        World.busy = false;
        break;
      case SET_ALIGNMENT:
        Character.getInstance().alignment = in.readInt();
        break;
      case World.OWN_CHARACTER:
        World.readOwnCharacter(in);
        break;
      case World.MONSTER_TYPES:
        World.readMonsterTypes(in);
        break;
      case World.NPCS:
        World.readNpcs(in);
        break;
      case World.MONSTERS:
        World.readMonsters(in);
        break;
      case World.PLAYERS:
        World.readPlayers(in);
        break;
      case World.PARTY:
        World.readParty(in);
        break;
      case World.MONSTER_MOVE:
        World.readMonsterMove(in);
        break;
      case World.MONSTER_HP:
        World.readMonsterHealth(in);
        break;
      case World.MONSTER_ATTACK:
        World.readMonsterAttack(in);
        break;
      case World.PLAYER_MOVE:
        World.readPlayerMove(in);
        break;
      case MONSTER_IMAGES:
        World.readMonsterImages(in);
        break;
      case REQUEST_EFFECT:
        World.readEffectImage(in);
        break;
      case REQUEST_MODEL:
        World.readModel(in);
        break;
      default:
        // Messages no part of the client handles yet are ignored.
        break;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Each chat or private line from another player goes to the chat commands.
   */
  public static void onChatLine(String name, String text, boolean isPrivate)
  {
    BossWaitMode.parseBossCommand(text);
    if (isPrivate && GameConfig.currentAuto instanceof AutoNtgtTask)
      AutoNtgtTask.handleChatCommand(name, text);
    if (!isPrivate && GameConfig.currentAuto instanceof Stanima)
      ((Stanima)GameConfig.currentAuto).onChat(text);
  }

  /**
   * The cells and option names of a Diệt ma game go to the world; DemonLoopTask plays its rounds
   * on its own thread.
   */
  private static void readDemonRound(DataInputStream in)
    throws IOException
  {
    World world = World.getInstance();
    int[] cells = new int[in.readInt()];
    for (int i = 0; i < cells.length; i++)
      cells[i] = in.readInt();
    String[] names = new String[3];
    for (int i = 0; i < names.length; i++)
      names[i] = in.readUTF();
    world.cells = cells;
    world.optionNames = names;
    new Thread(new DemonLoopTask(world)).start();
  }

  private static void readCharacterList(DataInputStream in)
    throws IOException
  {
    ItemListScreen list = ItemListScreen.getInstance();
    int count = in.readByte();
    list.names = new String[count];
    list.levels = new int[count];
    list.descriptions = new String[count];
    list.types = new byte[count];
    list.bodyIds = new int[count];
    list.middleLayerIds = new int[count];
    list.frontLayerIds = new int[count];
    list.backLayerIds = new int[count];
    for (int slot = 0; slot < count; slot++)
      if (in.readBoolean())
      {
        list.names[slot] = in.readUTF();
        list.levels[slot] = in.readInt();
        list.descriptions[slot] = in.readUTF();
        list.types[slot] = in.readByte();
        list.bodyIds[slot] = in.readShort();
        list.middleLayerIds[slot] = in.readShort();
        list.frontLayerIds[slot] = in.readShort();
        list.backLayerIds[slot] = in.readShort();
      }
    list.empty = true;
    list.selected = 0;
    CharacterModel.prepare();
    Game.awaitingResponse = false;
    Game.closeDialog();
    NewCharacterScreen.getInstance().close();
    Game.setScreen(list);
  }
}
