import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Stand-in for the game server, which is not part of this project. It serves the world in
 * stubs/world.txt to one client at a time, speaking the client's framing
 * ([byte command][int length][data], see Packet/NetworkClient and the command table in Network),
 * prints one line per request it receives, and delivers lines typed on stdin:
 *   name: text        chat from player "name"
 *   /pm name text     private message from player "name"
 *   /team name text, /clan name text   team or clan chat from player "name"
 *   /reward title;text,type,amount,from;...   a reward list (MessageText), one reward per ';' part
 *   /demon [o1 o2 o3] a Diệt ma game (cells and three option names); the choices are logged
 *   /attack id damage, /hp id health, /move id x y, /walk playerId x y   world events (see worldCommand)
 *   /beast place      the announcement "Thần thú đã xuất hiện tại place" as a chat line from the server
 * Run: java stubs/GameServer.java 14444 [stubs/world.txt]
 */
public class GameServer {
    // Client to server (Network's table).
    static final byte HELLO = -27, LOGIN = 1, SELECT = 2, CREATE = 3, CHAT = 10, PRIVATE = 11;
    // Server to client.
    static final byte CHARACTER_LIST = 1, ENTER_WORLD = 2, NOTICE = 4;
    /** Names of the requests no section answers (printed with their data bytes). */
    static final String[] REQUEST_NAMES = new String[256];
    static {
        String[] names = { "26 FLUSH", "28 FOLLOW", "29 STOP", "43 OPEN", "44 POLL" };
        for (String n : names) {
            String[] p = n.split(" ");
            REQUEST_NAMES[Integer.parseInt(p[0]) & 0xFF] = p[1];
        }
    }

    /** World records by key, in file order; each record is the line's fields. */
    final Map<String, List<String[]>> world = new LinkedHashMap<>();
    int slots = 3;
    String user = "player";
    String playing;            // selected character's name
    DataOutputStream out;      // current client

    void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String key = line.split("\\s+", 2)[0];
            int n = fieldCount(key);
            String[] fields = n > 0 ? line.split("\\s+", n) : line.split("\\s+");
            world.computeIfAbsent(key, k -> new ArrayList<>()).add(fields);
        }
        if (world.containsKey("slots")) slots = Integer.parseInt(world.get("slots").get(0)[1]);
        if (world.containsKey("user")) user = world.get("user").get(0)[1];
    }

    List<String[]> records(String key) {
        return world.computeIfAbsent(key, k -> new ArrayList<>());
    }

    synchronized void send(byte command, ByteArrayOutputStream data) throws IOException {
        if (out == null) return;
        byte[] bytes = data == null ? new byte[0] : data.toByteArray();
        out.writeByte(command);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    void sendCharacterList() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        List<String[]> chars = records("char");
        d.writeByte(slots);
        for (int i = 0; i < slots; i++) {
            d.writeBoolean(i < chars.size());
            if (i >= chars.size()) continue;
            String[] c = chars.get(i);
            d.writeUTF(c[1]);
            d.writeInt(Integer.parseInt(c[2]));
            d.writeUTF(c.length > 8 ? c[8] : "");
            d.writeByte(Integer.parseInt(c[3]));
            for (int k = 4; k < 8; k++) d.writeShort(Integer.parseInt(c[k]));
        }
        send(CHARACTER_LIST, buf);
    }

    String[] findChar(String name) {
        for (String[] c : records("char")) if (c[1].equals(name)) return c;
        return null;
    }

    void sendText(byte command, String... texts) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        for (String t : texts) d.writeUTF(t);
        send(command, buf);
    }

    /** Answers one request and returns the line to print. */
    String handle(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case HELLO:
            return "HELLO";
        case LOGIN: {
            String who = in.readUTF();
            sendCharacterList();
            return "LOGIN " + who;
        }
        case SELECT: {
            String who = in.readUTF();
            String[] c = findChar(who);
            if (c == null) {
                sendText(NOTICE, "No character " + who);
                return "SELECT " + who + " (unknown)";
            }
            playing = who;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(buf);
            d.writeUTF(c[1]);
            d.writeInt(Integer.parseInt(c[2]));
            d.writeByte(Integer.parseInt(c[3]));
            send(ENTER_WORLD, buf);
            sendWorld(c);
            sendQuest();
            return "SELECT " + who;
        }
        case CREATE: {
            String who = in.readUTF();
            int type = in.readByte();
            boolean taken = findChar(who) != null;
            if (taken || records("char").size() >= slots) {
                sendText(NOTICE, taken ? "Name taken: " + who : "No free slot");
                return "CREATE " + who + " " + type + " (refused)";
            }
            // New characters start at level 1 with the type's own sprite ids.
            records("char").add(new String[] { "char", who, "1", String.valueOf(type),
                String.valueOf(type * 4), String.valueOf(type * 4 + 1), String.valueOf(type * 4 + 2),
                String.valueOf(type * 4 + 3), "New character" });
            sendCharacterList();
            return "CREATE " + who + " " + type;
        }
        case CHAT: {
            String text = in.readUTF();
            sendText(CHAT, playing == null ? user : playing, text);   // public chat comes back to its sender too
            return "CHAT " + text;
        }
        case PRIVATE: {
            String to = in.readUTF();
            return "PRIVATE " + to + " " + in.readUTF();
        }
        default: {
            String line = handleWorld(command, in);
            if (line == null) line = handleTasks(command, in);
            if (line == null) line = handleQuests(command, in);
            if (line == null) line = handleAutos(command, in);
            if (line != null) return line;
            // Requests no part of the stand-in answers yet; their data is printed as bytes.
            String name = REQUEST_NAMES[command & 0xFF];
            StringBuilder sb = new StringBuilder(name == null ? "UNKNOWN " + command : name);
            int b;
            while ((b = in.read()) >= 0) sb.append(' ').append(b);
            return sb.toString();
        }
        }
    }

    void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        synchronized (this) {
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }
        try {
            while (true) {
                byte command = in.readByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                System.out.println("recv " + handle(command, new DataInputStream(new ByteArrayInputStream(data))));
            }
        } catch (EOFException | SocketException e) {
            System.out.println("client left");
        } finally {
            synchronized (this) {
                out = null;
            }
            playing = null;
            socket.close();
        }
    }

    /** Lines typed on stdin go to the client as chat ("name: text") or private ("/pm name text"). */
    void readConsole() {
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = console.readLine()) != null) {
                if (line.startsWith("/pm ")) {
                    String[] p = line.substring(4).split(" ", 2);
                    if (p.length == 2) sendText(PRIVATE, p[0], p[1]);
                } else if (line.startsWith("/") && (worldCommand(line) || taskCommand(line) || chatCommand(line) || beastCommand(line))) {
                    continue;
                } else if (line.indexOf(": ") > 0) {
                    int i = line.indexOf(": ");
                    sendText(CHAT, line.substring(0, i), line.substring(i + 2));
                } else if (!line.isEmpty()) {
                    System.out.println("type 'name: text', '/pm name text', '/attack spawnId damage' or '/hp spawnId health'");
                }
            }
        } catch (IOException e) {
            System.out.println("console: " + e);
        }
    }

    // Server to client: team and clan chat (UTF sender, UTF text), a reward list (UTF title, UTF
    // lines "text,type,amount,from" joined by newlines).
    static final byte TEAM_MESSAGE = 12, CLAN_MESSAGE = 13, REWARD_LIST = 50;

    /** Console lines for chat: /team name text, /clan name text, /reward title;reward;reward... */
    boolean chatCommand(String line) {
        String[] p = line.split(" ", 3);
        try {
            switch (p[0]) {
            case "/team":
                sendText(TEAM_MESSAGE, p[1], p[2]);
                return true;
            case "/clan":
                sendText(CLAN_MESSAGE, p[1], p[2]);
                return true;
            case "/reward": {
                String[] parts = line.substring(line.indexOf(' ') + 1).split(";");
                sendText(REWARD_LIST, parts[0], String.join("\n", Arrays.copyOfRange(parts, 1, parts.length)));
                return true;
            }
            default:
                return false;
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("chat command: " + e);
            return true;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/world.txt");
        GameServer server = new GameServer();
        server.load(file);
        Thread console = new Thread(server::readConsole);
        console.setDaemon(true);
        console.start();
        try (ServerSocket listen = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("game server stand-in on 127.0.0.1:" + port + " serving " + file);
            while (true) server.serve(listen.accept());
        }
    }

    // ---- The world (map, own character, NPCs, monsters, players, party) ----

    // Server to client, World's table; replies to image requests use the request's number.
    static final byte MAP = 60, OWN_CHARACTER = 61, MONSTER_TYPES = 62, NPCS = 63, MONSTERS = 64,
        PLAYERS = 65, PARTY = 66, MONSTER_MOVE = 67, MONSTER_HP = 68, MONSTER_ATTACK = 69, PLAYER_MOVE = 70;
    static final byte CHANGE_ZONE = 23, CHANGE_MAP = 38, REQUEST_MODEL = 40, REQUEST_EFFECT = 41,
        MONSTER_IMAGES = 42, MOVE = 47;
    /** The own character's place. */
    int meX, meY;
    /** The selected character's record. */
    String[] me;

    /** Fields a record of this key has; the last one takes the rest of the line (0: split at every space). */
    static int fieldCount(String key) {
        switch (key) {
        case "char": return 9;
        case "map": return 9;
        case "mtype": return 12;
        case "npc": return 5;
        case "player": return 9;
        case "party": return 3;
        case "item": return 4;
        case "quest": return 3;
        default: return 0;
        }
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    String[] first(String key) {
        List<String[]> r = records(key);
        return r.isEmpty() ? null : r.get(0);
    }

    /** The first record of this key whose first field is id. */
    String[] find(String key, int id) {
        for (String[] r : records(key)) if (num(r[1]) == id) return r;
        return null;
    }

    /** Sends the map and everything on it after ENTER_WORLD; c is the selected character. */
    void sendWorld(String[] c) throws IOException {
        String[] map = first("map");
        if (map == null) return;
        me = c;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        // map <id> <pos> <zone> <nameId> <columns> <rows> <groundOffset> <title>
        int columns = num(map[5]), rows = num(map[6]);
        d.writeInt(num(map[1]));
        d.writeInt(num(map[2]));
        d.writeInt(num(map[3]));
        d.writeShort(num(map[4]));
        d.writeUTF(map[8]);
        d.writeShort(columns);
        d.writeShort(rows);
        List<String[]> tiles = records("tiles");
        for (int r = 0; r < rows; r++)
            for (int col = 0; col < columns; col++) {
                String row = r < tiles.size() ? tiles.get(r)[1] : "";
                d.writeByte(col < row.length() ? row.charAt(col) - '0' : 0);
            }
        d.writeShort(num(map[7]));
        List<String[]> kinds = records("mapkind");
        d.writeShort(kinds.size());
        for (String[] k : kinds) {
            d.writeShort(num(k[1]));
            d.writeByte(num(k[2]));
        }
        send(MAP, buf);

        // me <id> <x> <y> <hp> <maxHp> <team> <energy> <maxEnergy> <power> <ai>
        String[] me = first("me");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        meX = num(me[2]);
        meY = num(me[3]);
        d.writeInt(num(me[1]));
        d.writeUTF(c[1]);
        d.writeShort(meX);
        d.writeShort(meY);
        d.writeInt(num(me[4]));
        d.writeInt(num(me[5]));
        d.writeInt(num(c[2]));
        d.writeInt(num(me[6]));
        d.writeInt(num(me[7]));
        d.writeInt(num(me[8]));
        d.writeInt(num(me[9]));
        d.writeByte(num(me[10]));
        writeQuestSteps(d);                       // quest <step> <step texts split by |>
        writeBag(d);                              // bag <slots>; item <slot> <type> <name>
        List<String[]> passives = records("passive");   // passive <item> <kind> <cooldown ms>
        d.writeByte(passives.size());
        for (String[] p : passives) {
            d.writeShort(num(p[1]));
            d.writeByte(num(p[2]));
            d.writeInt(num(p[3]));
        }
        send(OWN_CHARACTER, buf);

        // mtype <id> <level> <step> <halfWidth> <health> <attackItem> <kind> <frames> <width> <height> <name>
        List<String[]> types = records("mtype");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        d.writeShort(types.size());
        for (String[] t : types) {
            d.writeShort(num(t[1]));
            d.writeUTF(t[11]);
            d.writeByte(num(t[2]));
            d.writeByte(num(t[3]));
            d.writeByte(num(t[4]));
            d.writeInt(num(t[5]));
            d.writeShort(num(t[6]));
            d.writeByte(num(t[7]));
        }
        send(MONSTER_TYPES, buf);

        // npc <id> <x> <y> <name>; npcmenu <id> <cells split by |> (one line per menu row)
        List<String[]> npcs = records("npc");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        d.writeByte(npcs.size());
        for (String[] n : npcs) writeNpc(d, num(n[1]));
        send(NPCS, buf);

        // monster <spawnId> <type> <x> <y> <health> <maxHealth> <state> <rank> <tier> <phase>
        List<String[]> monsters = records("monster");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        d.writeShort(monsters.size());
        for (String[] m : monsters) {
            d.writeShort(num(m[1]));
            d.writeShort(num(m[2]));
            d.writeShort(num(m[3]));
            d.writeShort(num(m[4]));
            d.writeInt(num(m[5]));
            d.writeInt(num(m[6]));
            d.writeByte(num(m[7]));
            d.writeByte(num(m[8]));
            d.writeByte(num(m[9]));
            d.writeShort(num(m[10]));
        }
        send(MONSTERS, buf);

        // player <id> <x> <y> <hp> <maxHp> <level> <team> <name>
        List<String[]> players = records("player");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        d.writeByte(players.size());
        for (String[] p : players) {
            d.writeInt(num(p[1]));
            d.writeUTF(p[8]);
            d.writeShort(num(p[2]));
            d.writeShort(num(p[3]));
            d.writeInt(num(p[4]));
            d.writeInt(num(p[5]));
            d.writeInt(num(p[6]));
            d.writeInt(num(p[7]));
        }
        send(PLAYERS, buf);

        // party <teamId> <name>
        List<String[]> party = records("party");
        buf = new ByteArrayOutputStream();
        d = new DataOutputStream(buf);
        d.writeByte(party.size());
        for (String[] p : party) {
            d.writeInt(num(p[1]));
            d.writeUTF(p[2]);
        }
        send(PARTY, buf);
    }

    /** A monster left with no health is dead: state 0, so it is not served as a living one again. */
    static void setHealth(String[] monster, int health) {
        monster[5] = String.valueOf(health);
        if (health <= 0) monster[7] = "0";
    }

    /** MONSTER_HP: short spawn id, int health. */
    void sendMonsterHp(int id, int health) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        d.writeShort(id);
        d.writeInt(health);
        send(MONSTER_HP, buf);
    }

    /** Answers the world's requests; null for requests that are not the world's. */
    String handleWorld(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case CHANGE_MAP: {
            // One map is served: a map change gives it the asked id and point (zone).
            int id = in.readInt(), point = in.readInt();
            String[] map = first("map");
            enterArea(id, point >= 0 ? point : num(map[2]));
            map[1] = String.valueOf(id);
            if (point >= 0) map[2] = String.valueOf(point);
            sendWorld(me);
            return "CHANGE_MAP " + id + " " + point;
        }
        case CHANGE_ZONE: {
            int zone = in.readInt(), gate = in.readInt();
            enterArea(num(first("map")[1]), zone);
            first("map")[2] = String.valueOf(zone);
            sendWorld(me);
            return "CHANGE_ZONE " + zone + " " + gate;
        }
        case MOVE: {
            meX = in.readShort();
            meY = in.readShort();
            return "MOVE " + meX + " " + meY;
        }
        case MONSTER_IMAGES: {
            int type = in.readInt();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(buf);
            d.writeInt(type);
            String[] t = find("mtype", type);
            int frames = t == null ? 0 : num(t[8]);
            d.writeByte(frames);
            // There is no art: each image goes as its size only, and the client makes it blank.
            for (int i = 0; i < frames; i++) {
                d.writeShort(num(t[9]));
                d.writeShort(num(t[10]));
                d.writeInt(0);
            }
            send(MONSTER_IMAGES, buf);
            return "MONSTER_IMAGES " + type + " (" + frames + " images)";
        }
        case REQUEST_EFFECT:
        case REQUEST_MODEL: {
            short id = in.readShort();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(buf);
            d.writeShort(id);
            d.writeInt(0);            // no image for it here
            send(command, buf);
            return (command == REQUEST_EFFECT ? "REQUEST_EFFECT " : "REQUEST_MODEL ") + id;
        }
        default:
            return null;
        }
    }

    /**
     * Console lines for the world: /attack spawnId damage (the monster attacks the own character),
     * /hp spawnId health, /move spawnId x y, /walk playerId x y.
     */
    boolean worldCommand(String line) {
        String[] p = line.split(" ");
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(buf);
            switch (p[0]) {
            case "/attack":
                d.writeShort(num(p[1]));
                d.writeInt(num(p[2]));
                send(MONSTER_ATTACK, buf);
                return true;
            case "/hp": {
                String[] m = find("monster", num(p[1]));
                if (m != null) setHealth(m, num(p[2]));
                sendMonsterHp(num(p[1]), num(p[2]));
                return true;
            }
            case "/move": {
                String[] m = find("monster", num(p[1]));
                if (m != null) { m[3] = p[2]; m[4] = p[3]; }
                d.writeShort(num(p[1]));
                d.writeShort(num(p[2]));
                d.writeShort(num(p[3]));
                send(MONSTER_MOVE, buf);
                return true;
            }
            case "/walk":
                d.writeInt(num(p[1]));
                d.writeShort(num(p[2]));
                d.writeShort(num(p[3]));
                send(PLAYER_MOVE, buf);
                return true;
            default:
                return false;
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("world command: " + e);
            return true;
        }
    }

    // ---- Background tasks (Diệt ma, item queue, repeated requests) ----

    // Client to server; DEMON_ROUND goes back under the request's number.
    static final byte TARGETS = 32, REPEAT_REQUEST = 33, DEMON_CHOICE = 34, SET_MODE = 35;
    /** Cells of the Diệt ma game sent last: 60 per row, round i reads row cells i*10.. and column
     *  cells i*10 + k*60; a cell is set when its top byte is. */
    int[] demonCells = new int[0];
    String[] demonNames = new String[0];
    int demonRound, repeats;

    /** The option the client should pick in round i, by the same rule as DemonLoopTask. */
    int demonExpected(int i) {
        if (demonCells[i * 10 + 120] >>> 24 != 0) return 2;
        int row = 0, column = 0;
        for (int k = 0; k < 10; k++) {
            if (demonCells[i * 10 + k] >>> 24 != 0) row++;
            if (demonCells[i * 10 + k * 60] >>> 24 != 0) column++;
        }
        return row < column ? 1 : 0;
    }

    /** Logs the background tasks' requests; null for others. */
    String handleTasks(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case DEMON_CHOICE: {
            int choice = in.readByte();
            int round = demonRound++;
            String name = choice >= 0 && choice < demonNames.length ? demonNames[choice] : "?";
            return "DEMON_CHOICE round " + (round + 1) + ": " + choice + " " + name
                + (round < 6 ? " (expected " + demonExpected(round) + ")" : "");
        }
        case TARGETS: {
            int kind = in.readByte();
            String text = in.readUTF();
            int target = in.readInt();
            int count = in.readShort();
            StringBuilder sb = new StringBuilder("TARGETS kind " + kind + " target slot " + target + " items " + count + ":");
            for (int i = 0; i < count; i++) {
                int slot = in.readInt();
                sb.append(' ').append(slot);
                records("item").removeIf(it -> num(it[1]) == slot);   // the items leave the bag
            }
            return sb.append(text.isEmpty() ? "" : " " + text).toString();
        }
        case REPEAT_REQUEST:
            return "REPEAT_REQUEST " + in.readInt() + " (#" + ++repeats + ")";
        case SET_MODE:
            return "SET_MODE " + in.readInt() + " " + in.readInt();
        default:
            return null;
        }
    }

    /**
     * /demon [option0 option1 option2]: sends a Diệt ma game (600 random cells, three option
     * names) and prints the choice expected for each of its six rounds.
     */
    boolean taskCommand(String line) {
        String[] p = line.split(" ");
        if (!p[0].equals("/demon")) return false;
        try {
            Random random = new Random();
            demonCells = new int[600];
            for (int i = 0; i < demonCells.length; i++)
                if (random.nextInt(3) == 0) demonCells[i] = 0xFF000000 | random.nextInt(0x1000000);
            demonNames = p.length >= 4 ? new String[] { p[1], p[2], p[3] } : new String[] { "Ngang", "Dọc", "Giữa" };
            demonRound = 0;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(buf);
            d.writeInt(demonCells.length);
            for (int c : demonCells) d.writeInt(c);
            for (String n : demonNames) d.writeUTF(n);
            send(DEMON_CHOICE, buf);
            StringBuilder sb = new StringBuilder("sent Diệt ma game; expected choices:");
            for (int i = 0; i < 6; i++) sb.append(' ').append(demonExpected(i));
            System.out.println(sb);
        } catch (IOException e) {
            System.out.println("demon: " + e);
        }
        return true;
    }

    // ---- Quest, NPC answers, the bag (gifts, use, pickup, loot, purchases), actions ----

    // Client to server; each reply goes back under the request's number: the bag after USE_ITEM,
    // PICKUP, LOOT, BUY and GIVE (byte slots, per slot boolean filled, short type, UTF name), the
    // quest after ANSWER_NPC (byte index, short step, byte count + UTF steps, byte map, byte npc),
    // the NPC with its menu after NPC_ACTION (as in NPCS), an empty PERFORM when the action is done.
    static final byte USE_ITEM = 20, ANSWER_NPC = 21, NPC_ACTION = 22, PICKUP = 24, LOOT = 25,
        BUY = 27, GIVE = 36, PERFORM = 37;
    static final String TALK = "Nói chuyện";

    int bagSize() {
        String[] bag = first("bag");
        return bag == null ? 0 : num(bag[1]);
    }

    void writeBag(DataOutputStream d) throws IOException {
        int size = bagSize();
        d.writeByte(size);
        for (int i = 0; i < size; i++) {
            String[] item = find("item", i);
            d.writeBoolean(item != null);
            if (item != null) {
                d.writeShort(num(item[2]));
                d.writeUTF(item[3]);
            }
        }
    }

    void sendBag(byte command) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        writeBag(new DataOutputStream(buf));
        send(command, buf);
    }

    /** questindex <index>; questnpc <map> <npc>; the steps are the quest line's. */
    int questIndex() {
        String[] q = first("questindex");
        return q == null ? 0 : num(q[1]);
    }

    String[] questSteps() {
        String[] quest = first("quest");
        return quest == null ? new String[0] : quest[2].split("\\|");
    }

    int questStep() {
        String[] quest = first("quest");
        return quest == null ? 0 : num(quest[1]);
    }

    int questNpc() {
        String[] q = first("questnpc");
        return q == null ? -1 : num(q[2]);
    }

    /** One step on; past the last step the quest is done and the next one starts at step 0. */
    void advanceQuest() {
        String[] quest = first("quest");
        if (quest == null) return;
        int step = num(quest[1]) + 1;
        if (step >= questSteps().length) {
            step = 0;
            if (first("questindex") == null) records("questindex").add(new String[] { "questindex", "0" });
            first("questindex")[1] = String.valueOf(questIndex() + 1);
        }
        quest[1] = String.valueOf(step);
    }

    void sendQuest() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        String[] at = first("questnpc");
        d.writeByte(questIndex());
        writeQuestSteps(d);
        d.writeByte(at == null ? 0 : num(at[1]));
        d.writeByte(at == null ? 0 : num(at[2]));
        send(ANSWER_NPC, buf);
    }

    /** short step, byte count + UTF steps. */
    void writeQuestSteps(DataOutputStream d) throws IOException {
        d.writeShort(questStep());
        String[] steps = questSteps();
        d.writeByte(steps.length);
        for (String st : steps) d.writeUTF(st);
    }

    String quest() {
        return "quest " + questIndex() + " step " + questStep();
    }

    /** The menu rows of an NPC (npcmenu lines), each split into its cells. */
    List<String[]> menuOf(int npc) {
        List<String[]> rows = new ArrayList<>();
        for (String[] m : records("npcmenu"))
            if (num(m[1]) == npc) rows.add(String.join(" ", Arrays.copyOfRange(m, 2, m.length)).split("\\|"));
        return rows;
    }

    /** byte id, UTF name, short x, short y, byte rows + per row byte count + UTF cells. */
    void writeNpc(DataOutputStream d, int id) throws IOException {
        String[] n = find("npc", id);
        d.writeByte(id);
        d.writeUTF(n == null ? "NPC " + id : n[4]);
        d.writeShort(n == null ? 0 : num(n[2]));
        d.writeShort(n == null ? 0 : num(n[3]));
        List<String[]> rows = menuOf(id);
        d.writeByte(rows.size());
        for (String[] cells : rows) {
            d.writeByte(cells.length);
            for (String cell : cells) d.writeUTF(cell.trim());
        }
    }

    void sendNpc(int id) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        writeNpc(new DataOutputStream(buf), id);
        send(NPC_ACTION, buf);
    }

    /** Puts count items of a type in the free slots; returns how many found room. */
    int addItems(int type, String name, int count) {
        int added = 0;
        for (int i = 0; i < bagSize() && added < count; i++)
            if (find("item", i) == null) {
                records("item").add(new String[] { "item", String.valueOf(i), String.valueOf(type), name });
                added++;
            }
        return added;
    }

    /** Answers the quest, NPC, bag and action requests; null for others. */
    String handleQuests(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case ANSWER_NPC: {
            int npc = in.readByte();
            int answer = in.readInt();
            if (npc == questNpc()) advanceQuest();
            sendQuest();
            return "ANSWER_NPC " + npc + " " + answer + " -> " + quest();
        }
        case NPC_ACTION: {
            int npc = in.readInt();
            int row = in.readInt();
            int option = in.readInt();
            List<String[]> rows = menuOf(npc);
            String label = row >= 0 && row < rows.size() ? rows.get(row)[0].trim() : "";
            String line = "NPC_ACTION " + npc + " " + row + " " + option + (label.isEmpty() ? "" : " (" + label + ")");
            sendNpc(npc);
            if (npc == questNpc() && label.equals(TALK)) {
                advanceQuest();
                sendQuest();
                line += " -> " + quest();
            }
            return line;
        }
        case USE_ITEM: {
            int slot = in.readInt();
            String[] item = find("item", slot);
            records("item").remove(item);
            sendBag(USE_ITEM);
            return "USE_ITEM " + slot + (item == null ? " (empty)" : " " + item[3]);
        }
        case GIVE: {
            String to = in.readUTF();
            int slot = in.readInt();
            String[] item = find("item", slot);
            records("item").remove(item);
            sendBag(GIVE);
            return "GIVE " + to + " " + slot + (item == null ? " (empty)" : " " + item[3]);
        }
        case PICKUP: {
            int id = in.readInt();
            sendBag(PICKUP);
            return "PICKUP " + id;
        }
        case LOOT: {
            int slot = in.readInt();
            String[] item = find("item", slot);
            records("item").remove(item);
            // A box opened: one reward item takes its place.
            if (item != null) addItems(1, "Reward", 1);
            sendBag(LOOT);
            return "LOOT " + slot + (item == null ? " (empty)" : " " + item[3] + " -> Reward");
        }
        case BUY: {
            int shop = in.readInt();
            int type = in.readInt();
            int count = in.readInt();
            int added = addItems(type, "Item " + type, count);
            sendBag(BUY);
            return "BUY shop " + shop + " type " + type + " count " + count + " (" + added + " added)";
        }
        case PERFORM: {
            int action = in.readInt();
            send(PERFORM, null);
            return "PERFORM " + action;
        }
        default:
            return null;
        }
    }

    /** /beast place: the beast announcement, a chat line from the server. */
    boolean beastCommand(String line) {
        if (!line.startsWith("/beast ")) return false;
        try {
            sendText(CHAT, "Server", "Thần thú đã xuất hiện tại " + line.substring(7));
        } catch (IOException e) {
            System.out.println("beast: " + e);
        }
        return true;
    }

    // ---- The autos' requests: attacks, alignment; the monsters of each zone ----

    // Client to server. An attack is answered by MONSTER_HP of each monster hit, SET_ALIGNMENT by
    // the same number with the alignment set.
    static final byte SET_ALIGNMENT = 30, ATTACK = 31;
    /** Health an attack takes, times the skill number + 1. */
    static final int DAMAGE = 60;

    /**
     * Before a move to map, zone (CHANGE_MAP, CHANGE_ZONE): the monster lines served now are kept
     * as "area <map> <zone> ..." lines of the place left, and the area lines of the new place
     * become the monster lines.
     */
    void enterArea(int map, int zone) {
        String[] m = first("map");
        List<String[]> areas = records("area");
        List<String[]> left = new ArrayList<>();
        for (String[] mon : records("monster")) {
            String[] a = new String[mon.length + 2];
            a[0] = "area";
            a[1] = m[1];
            a[2] = m[2];
            System.arraycopy(mon, 1, a, 3, mon.length - 1);
            left.add(a);
        }
        records("monster").clear();
        for (Iterator<String[]> it = areas.iterator(); it.hasNext();) {
            String[] a = it.next();
            if (num(a[1]) != map || num(a[2]) != zone) continue;
            String[] mon = new String[a.length - 2];
            mon[0] = "monster";
            System.arraycopy(a, 3, mon, 1, a.length - 3);
            records("monster").add(mon);
            it.remove();
        }
        areas.addAll(left);
    }

    /** Answers the autos' requests; null for others. */
    String handleAutos(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case SET_ALIGNMENT: {
            int alignment = in.readInt();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            new DataOutputStream(buf).writeInt(alignment);
            send(SET_ALIGNMENT, buf);
            return "SET_ALIGNMENT " + alignment;
        }
        case ATTACK: {
            StringBuilder sb = new StringBuilder("ATTACK");
            int[] ids = new int[in.readShort()];
            for (int i = 0; i < ids.length; i++) ids[i] = in.readShort();
            int players = in.readShort();
            StringBuilder who = new StringBuilder();
            for (int i = 0; i < players; i++) who.append(' ').append(in.readInt());
            int skill = in.readInt();
            for (int id : ids) {
                String[] mon = find("monster", id);
                if (mon == null) continue;
                int health = Math.max(0, num(mon[5]) - DAMAGE * (skill + 1));
                setHealth(mon, health);
                sendMonsterHp(id, health);
                sb.append(" monster ").append(id).append(" hp ").append(health).append(health == 0 ? " (dies)" : "");
            }
            if (players > 0) sb.append(" players").append(who);
            return sb.append(" skill ").append(skill).toString();
        }
        default:
            return null;
        }
    }
}
