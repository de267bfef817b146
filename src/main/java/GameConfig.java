import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/**
 * The mod's settings: the values the settings forms load and save, the mod-menu switches,
 * the fake skill, and one instance of each settings form.
 */
public final class GameConfig
  implements Runnable
{
  // PollTask: the server id it opens and polls, with the list and flag each poll sends
  public static byte serverId;
  public static String sendList = "";
  public static boolean sendFlag;
  // Auto Chat
  public static int chatMode;
  public static String adContent;
  public static int adIntervalMillis;
  // Điểm Danh
  public static int attendanceMode;
  public static int attendanceNpcId;
  public static int attendanceHour;
  public static int attendanceMinute;
  // NVHN
  public static int nvhnEnabled;
  public static int nvhnHour;
  public static int nvhnMinute;
  // Lật Hình
  public static int flipPictureMode;
  public static int flipPictureCell;
  public static int flipPictureCount;
  // On-Off
  public static int onOffEnabled;
  public static int offHour;
  public static int offMinute;
  public static int onHour;
  public static int onMinute;
  // Lọc Đồ
  public static int filterItemMode;
  public static String filterItemIds;
  // Dùng Item
  public static long autoUseDelay;
  public static int openAllMode;
  // Mua Item
  public static int uiType;
  public static int itemPosition;
  public static int buyCount;
  // Làng Cổ (the PK mode and names are also the Auto PK list)
  public static int ancientVillageBuySlot;
  public static int ancientVillageBuyCount;
  public static int ancientVillagePkMode;
  public static String ancientVillagePkNames;
  // NPC
  public static int npcId;
  public static int npcMenuId;
  public static int npcOptionId;
  // Cộng Tiềm Năng
  public static int autoPointStat;
  public static int autoPointHp;
  // Săn Boss
  public static int bossWaitMode;
  public static int bossActionMode;
  public static String bossPosition;
  // Boss announced by "BOSS map point zone"
  public static int bossMapId;
  public static int bossPointId;
  public static int bossZone;
  public static boolean holdPosition;
  public static boolean pickUpItems;
  public static String zoneList;
  public static boolean enabled;
  /** The boss a "Tàn sát boss" hunt attacks (its type's label); null when none. */
  public static String bossTarget;
  /** The team line sent about the recorded boss. */
  public static Relay relay = new Relay();

  // Automation driver: one thread calls the current auto's update and hunt while enabled
  // (FlagSignals.resetAllFlags turns enabled off, which holds the auto until it is started again).
  /** Pause of the driver between two calls. */
  public static final long DRIVER_DELAY = 200L;
  public static AutoSettings currentAuto;
  private static Thread driver;

  // Mod-menu switches
  public static boolean filterItemEnabled;
  public static boolean hslEnabled;
  public static boolean hideNotices;
  public static boolean hideInfo;
  public static boolean hideTerrain;
  public static boolean backgroundImageEnabled;
  public static int backgroundColor = -1;
  public static boolean paused;
  public static boolean useFixedX;
  public static boolean useFixedY;
  public static boolean useFixedSize;
  public static int fixedX;
  public static int fixedY;
  public static int fixedSize;

  // Fake skill
  public static boolean fakeSkillEnabled;
  public static int fakeSkillId;
  /** The skill the autos fight with (Stanima sets it through setSkill). */
  public static SkillCommand skillCommand = new SkillCommand();

  // Party (World.readParty): its entries, its members' names and its leader, the player named
  // to talk to the NPCs and answer announcements for the party. group is null outside a party.
  public static ObjectList group;
  public static ObjectList expectedNames = new ObjectList();
  public static String targetName;

  public static AutoChatSettingsForm autoChatForm;
  public static AttendanceSettings attendanceForm;
  public static NvhnSettingsForm nvhnForm;
  public static FlipPictureSettings flipPictureForm;
  public static OnOffSettingsForm onOffForm;
  public static FilterItemSettings filterItemForm;
  public static AutoItemSettings useItemForm;
  public static BuyItemSettingsForm buyItemForm;
  public static AncientVillageSettings ancientVillageForm;
  public static NpcSettings npcForm;
  public static AutoPointSettings autoPointForm;
  public static BossHuntSettingsForm bossHuntForm;

  /**
   * Reads the stored settings. Called once the MIDlet has started: creating the forms loads
   * each form's record into the fields above.
   */
  public static void loadSettings()
  {
    String color = Files.load("background");
    if (color != null)
    {
      try
      {
        backgroundColor = Integer.parseInt(color);
      }
      catch (NumberFormatException e)
      {
      }
    }
    if (autoChatForm == null)
    {
      autoChatForm = new AutoChatSettingsForm();
      attendanceForm = new AttendanceSettings();
      nvhnForm = new NvhnSettingsForm();
      flipPictureForm = new FlipPictureSettings();
      onOffForm = new OnOffSettingsForm();
      filterItemForm = new FilterItemSettings();
      useItemForm = new AutoItemSettings();
      buyItemForm = new BuyItemSettingsForm();
      ancientVillageForm = new AncientVillageSettings();
      npcForm = new NpcSettings();
      autoPointForm = new AutoPointSettings();
      bossHuntForm = new BossHuntSettingsForm();
    }
  }

  /**
   * A settings form's record could not be written: closes the store if it was left open, returns
   * to the canvas and says that the settings were not saved.
   */
  public static void saveFailed(RecordStore store)
  {
    try
    {
      store.closeRecordStore();
    }
    catch (Exception e)
    {
    }
    Display.getDisplay(MainMidlet.instance).setCurrent(GameCanvas.getInstance());
    Game.showMessage(phong.showString("Lưu cài đặt thất bại"));
  }

  /**
   * Flips the mod-menu switch of the given name.
   */
  public static void toggleOption(String name)
  {
    if (name.equals("locdo"))
      filterItemEnabled = !filterItemEnabled;
    else if (name.equals("hsl"))
      hslEnabled = !hslEnabled;
    else if (name.equals("atb"))
      hideNotices = !hideNotices;
    else if (name.equals("info"))
      hideInfo = !hideInfo;
    else if (name.equals("xdh"))
      hideTerrain = !hideTerrain;
    else if (name.equals("bg"))
      backgroundImageEnabled = !backgroundImageEnabled;
    else if (name.equals("skill"))
      AutoSettings.twoSkillEnabled = !AutoSettings.twoSkillEnabled;
  }

  /**
   * The bundled text resource of the given name, read as UTF-8; "" when it is missing.
   */
  public static String readText(String name)
  {
    try
    {
      InputStream in = GameConfig.class.getResourceAsStream("/" + name);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0)
        out.write(buffer, 0, n);
      in.close();
      return new String(out.toByteArray(), "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /**
   * Makes auto the current one and starts it; the driver thread is started when none runs.
   */
  public static synchronized void setTarget(AutoSettings auto)
  {
    currentAuto = auto;
    auto.reset();
    enabled = true;
    if (driver == null)
    {
      driver = new Thread(new GameConfig());
      driver.start();
    }
  }

  /**
   * Stops the current auto: it leaves the driver, whose thread ends after the call it is in.
   */
  public static synchronized void stop()
  {
    currentAuto = null;
    driver = null;
    bossTarget = null;
    Character.getInstance().attackTarget = null;
  }

  /**
   * True while an auto runs.
   */
  public static boolean isActive()
  {
    return currentAuto != null;
  }

  /**
   * Records a boss found on a map: the hunt attacks it, the team line names it, and the current
   * auto stays at its place, held until the boss dies (AutoSettings.onRemoved).
   */
  public static void recordBoss(String name, int map)
  {
    bossTarget = name;
    bossMapId = map;
    bossZone = Config.posId;
    relay.channel = String.valueOf(map);
    relay.code = name;
    relay.sent = false;
    AutoSettings auto = currentAuto;
    if (auto != null)
      auto.snapshotPosition();
    AutoSettings.setFlag(false);
  }

  /**
   * The driver loop. While the character is down the autos are paused; the pause ends once it
   * has hit points again, unless it holds on a boss (the auto itself ends that hold).
   */
  public void run()
  {
    AutoSettings auto;
    while (driver == Thread.currentThread() && (auto = currentAuto) != null)
    {
      if (enabled)
      {
        if (AutoSettings.isActive() && Character.getInstance().hp > 0 && bossTarget == null && !Character.flagPending)
          AutoSettings.setActive(false);
        try
        {
          auto.update();
          if (currentAuto == auto)
            auto.hunt();
        }
        catch (RuntimeException e)
        {
          e.printStackTrace();
        }
      }
      pause(DRIVER_DELAY);
    }
  }

  public static void setZoneList(String zones)
  {
    zoneList = zones;
  }

  /**
   * Puts a skill command in use: its skill becomes the fake skill while it is enabled.
   */
  public static void setSkill(SkillCommand command)
  {
    skillCommand = command;
    fakeSkillEnabled = command.enabled;
    fakeSkillId = command.skillId;
  }

  /**
   * Forgets the map, point and zone an announcement gave (a new day starts without them).
   */
  public static void resetMap()
  {
    bossMapId = -1;
    bossPointId = -1;
    bossZone = -1;
  }

  public static void pause(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
    }
  }
}
