/*
 * For each case, sets one text field on the live form, saves it and checks the live GameConfig,
 * then loads GameConfig and that form class again in a new class loader over the same class files.
 * Initializing the fresh form class stands for a restart. The fresh GameConfig's non-default
 * values must then equal the live ones, and the changed field must hold the new value.
 */
import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextField;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the forms save is what they load on the next start: each form class is loaded afresh (as
 * on a restart, with the same record stores) and its GameConfig values are compared.
 */
public class SettingsRoundTripTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    ModTestSupport.startEmulator();
  }

  /** form field of GameConfig, its class, TextField field, new value, GameConfig field */
  private static final String[][] CASES = {
    {"autoChatForm", "AutoChatSettingsForm", "adIntervalField", "4321", "adIntervalMillis"},
    {"attendanceForm", "AttendanceSettings", "idField", "41", "attendanceNpcId"},
    {"nvhnForm", "NvhnSettingsForm", "hourField", "21", "nvhnHour"},
    {"flipPictureForm", "FlipPictureSettings", "countField", "77", "flipPictureCount"},
    {"onOffForm", "OnOffSettingsForm", "onMinuteField", "59", "onMinute"},
    {"filterItemForm", "FilterItemSettings", "itemIdField", "7;8;9", "filterItemIds"},
    {"useItemForm", "AutoItemSettings", "intervalField", "2500", "autoUseDelay"},
    {"buyItemForm", "BuyItemSettingsForm", "itemPositionField", "23", "itemPosition"},
    {"ancientVillageForm", "AncientVillageSettings", "ipField", "a;b;c", "ancientVillagePkNames"},
    {"npcForm", "NpcSettings", "optionIdField", "6", "npcOptionId"},
    {"autoPointForm", "AutoPointSettings", "hpField", "1234", "autoPointHp"},
    {"bossHuntForm", "BossHuntSettingsForm", "bossPositionField", "nguoi09", "bossPosition"},
  };

  @Test
  public void savedValuesLoadOnRestart() throws Exception
  {
    // The directory or jar GameConfig was loaded from, so the new loader finds the same class
    // files.
    URL classes = GameConfig.class.getProtectionDomain().getCodeSource().getLocation();
    for (int i = 0; i < CASES.length; i++)
    {
      final String formClass = CASES[i][1];
      Object form = ModTestSupport.config(CASES[i][0]);
      ((TextField) ModTestSupport.get(form, CASES[i][2])).setString(CASES[i][3]);
      ((CommandListener) form).commandAction((Command) ModTestSupport.get(form, "saveCommand"), null);
      assertEquals(CASES[i][3], String.valueOf(ModTestSupport.config(CASES[i][4])));

      // Parent-first for every class except GameConfig and the current form class, which this
      // loader defines itself; everything else, record store classes included, stays shared with
      // the running emulator.
      ClassLoader restart = new URLClassLoader(new URL[] {classes}, GameConfig.class.getClassLoader())
      {
        protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
          if (!name.equals("GameConfig") && !name.equals(formClass))
            return super.loadClass(name, resolve);
          // Reuses a class this loader already defined, because defining the same name twice in
          // one loader throws LinkageError.
          Class c = findLoadedClass(name);
          return c != null ? c : findClass(name);
        }
      };
      // Initializing the fresh form class runs its static initializers in the new loader, linked
      // to the fresh GameConfig.
      Class.forName(formClass, true, restart);
      Class config = restart.loadClass("GameConfig");
      // Proves the fresh GameConfig is a separate class with its own static fields.
      assertNotSame(GameConfig.class, config);
      String[] all = {"chatMode", "adContent", "adIntervalMillis", "attendanceMode", "attendanceNpcId", "attendanceHour", "attendanceMinute",
          "nvhnEnabled", "nvhnHour", "nvhnMinute", "flipPictureMode", "flipPictureCell", "flipPictureCount", "onOffEnabled", "offHour",
          "offMinute", "onHour", "onMinute", "filterItemMode", "filterItemIds", "autoUseDelay", "openAllMode", "uiType", "itemPosition",
          "buyCount", "ancientVillageBuySlot", "ancientVillageBuyCount", "ancientVillagePkMode", "ancientVillagePkNames", "npcId",
          "npcMenuId", "npcOptionId", "autoPointStat", "autoPointHp", "bossWaitMode", "bossActionMode", "bossPosition"};
      int loaded = 0;
      for (int j = 0; j < all.length; j++)
      {
        Object fresh = config.getField(all[j]).get(null);
        // Null and zero count as not loaded; Integer and Long zero are both checked because equals
        // is false across boxed types.
        if (fresh == null || fresh.equals(new Integer(0)) || fresh.equals(new Long(0)))
          continue;
        loaded++;
        assertEquals(formClass + "." + all[j], ModTestSupport.config(all[j]), fresh);
      }
      // At least one value must have come through, or the comparison would have checked nothing.
      assertTrue(formClass, loaded > 0);
      assertEquals(CASES[i][3], String.valueOf(config.getField(CASES[i][4]).get(null)));
    }
  }
}
