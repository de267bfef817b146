/*
 * Every test runs checkForm with one form's names: the GameConfig field holding the form object,
 * its menu label, its record store, pairs of a static ChoiceGroup and its GameConfig field,
 * triples of a TextField, its GameConfig field and a new value, and an optional number field.
 * checkForm opens the form through the auto list button each time, drives the form's commands
 * directly through its CommandListener, and after each step checks GameConfig, the stored record
 * bytes, the current display and the notice.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each auto settings form, opened from the auto list (SkillMenu 1100): it shows its stored values
 * with its choice preselected; Cancel changes nothing; Save stores the record, returns to the
 * canvas and shows the saved notice; with a number field emptied Save changes and stores nothing
 * and the form stays; a store that cannot be written gives the failed notice.
 */
public class SettingsFormsTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    ModTestSupport.startEmulator();
  }

  /**
   * choices: static ChoiceGroup field, GameConfig field; texts: TextField field, GameConfig field,
   * new value; numberField: a number field to empty, or null.
   */
  private static void checkForm(String ownerName, String label, String store, String[][] choices, String[][] texts, String numberField) throws Exception
  {
    SkillMenu menu = SkillMenu.getInstance();
    // Command 1100 fills Game.menu with the auto list, so menuButton can find the opening button
    // by its label prefix.
    menu.handle(1100, null);
    Button open = ModTestSupport.menuButton(label);
    assertNotNull(label, open);
    // Each choice's config is set to 1 first, so the check below shows that the form selects from
    // the stored value when it opens.
    for (int i = 0; i < choices.length; i++)
      ModTestSupport.setConfig(choices[i][1], new Integer(1));

    // opens with its stored values and its choice preselected
    Object owner = ModTestSupport.config(ownerName);
    // The form object is also its CommandListener; AutoItemSettings keeps its Form in
    // settingsForm, every other owner here in form.
    Form form = (Form) owner.getClass().getField(owner instanceof AutoItemSettings ? "settingsForm" : "form").get(owner);
    CommandListener listener = (CommandListener) owner;
    ModTestSupport.press(open);
    assertSame(form, ModTestSupport.shown(form));
    for (int i = 0; i < choices.length; i++)
      assertEquals(1, ((ChoiceGroup) ModTestSupport.get(owner.getClass(), choices[i][0])).getSelectedIndex());
    for (int i = 0; i < texts.length; i++)
      assertEquals(String.valueOf(ModTestSupport.config(texts[i][1])), field(owner, texts[i][0]).getString());
    Command save = (Command) ModTestSupport.get(owner, "saveCommand");
    Command cancel = (Command) ModTestSupport.get(owner, "cancelCommand");

    // Cancel changes nothing
    byte[] before = ModTestSupport.record(store);
    // before holds record 1, or null if the store is empty; values keeps each config value, so
    // Cancel can be checked against both.
    Object[] values = new Object[texts.length];
    for (int i = 0; i < texts.length; i++)
    {
      values[i] = ModTestSupport.config(texts[i][1]);
      // New text is typed before Cancel, so an unchanged config shows that the typed values were
      // dropped.
      field(owner, texts[i][0]).setString(texts[i][2]);
    }
    listener.commandAction(cancel, form);
    assertSame(GameCanvas.getInstance(), ModTestSupport.shown(GameCanvas.getInstance()));
    for (int i = 0; i < texts.length; i++)
      assertEquals(values[i], ModTestSupport.config(texts[i][1]));
    // Arrays.equals also holds when both snapshots are null.
    assertTrue(Arrays.equals(before, ModTestSupport.record(store)));

    // Save stores the new values
    ModTestSupport.press(open);
    assertSame(form, ModTestSupport.shown(form));
    for (int i = 0; i < choices.length; i++)
      ((ChoiceGroup) ModTestSupport.get(owner.getClass(), choices[i][0])).setSelectedIndex(0, true);
    for (int i = 0; i < texts.length; i++)
      field(owner, texts[i][0]).setString(texts[i][2]);
    // Cleared so that the notice checked below can only come from this Save.
    Game.activeDialog = null;
    listener.commandAction(save, form);
    assertSame(GameCanvas.getInstance(), ModTestSupport.shown(GameCanvas.getInstance()));
    // noticeIs joins the dialog's lines and drops spaces on both sides, so where the text wraps
    // does not matter.
    assertTrue(ModTestSupport.noticeIs("Lưu cài đặt thành công"));
    for (int i = 0; i < choices.length; i++)
      assertEquals(new Integer(0), ModTestSupport.config(choices[i][1]));
    for (int i = 0; i < texts.length; i++)
      assertEquals(texts[i][2], String.valueOf(ModTestSupport.config(texts[i][1])));
    byte[] saved = ModTestSupport.record(store);
    assertNotNull(saved);
    // The record must differ from before, so Save wrote new bytes.
    assertFalse(Arrays.equals(before, saved));

    // an emptied number field changes and stores nothing, and the form stays
    if (numberField != null)
    {
      ModTestSupport.press(open);
      assertSame(form, ModTestSupport.shown(form));
      for (int i = 0; i < choices.length; i++)
        ((ChoiceGroup) ModTestSupport.get(owner.getClass(), choices[i][0])).setSelectedIndex(1, true);
      String kept = field(owner, numberField).getString();
      field(owner, numberField).setString("");
      listener.commandAction(save, form);
      // A switch to the canvas would only come a little later, so the test waits before checking
      // that the form is still shown.
      Thread.sleep(200);
      assertSame(form, ModTestSupport.current());
      for (int i = 0; i < choices.length; i++)
        assertEquals(new Integer(0), ModTestSupport.config(choices[i][1]));
      assertTrue(Arrays.equals(saved, ModTestSupport.record(store)));
      // The kept text is restored and the form cancelled, so the last step starts from the saved
      // state.
      field(owner, numberField).setString(kept);
      listener.commandAction(cancel, form);
      ModTestSupport.shown(GameCanvas.getInstance());
    }

    // a store whose record 1 is gone cannot be written: Save says so
    RecordStore rs = RecordStore.openRecordStore(store, false);
    // After the earlier Save, record 1 exists; adding one record and deleting record 1 leaves a
    // store that is not empty but has no record 1.
    rs.addRecord(new byte[1], 0, 1);
    rs.deleteRecord(1);
    rs.closeRecordStore();
    ModTestSupport.press(open);
    assertSame(form, ModTestSupport.shown(form));
    listener.commandAction(save, form);
    assertSame(GameCanvas.getInstance(), ModTestSupport.shown(GameCanvas.getInstance()));
    // Even when the write fails, the display returns to the canvas, now with the failed notice.
    assertTrue(ModTestSupport.noticeIs("Lưu cài đặt thất bại"));
  }

  private static TextField field(Object owner, String name) throws Exception
  {
    return (TextField) ModTestSupport.get(owner, name);
  }

  @Test
  public void autoChat() throws Exception
  {
    // Forms with a null number field (filterItem, bossHunt) skip the emptied-field step; forms
    // without a choice group (buyItem, npc) pass an empty array.
    checkForm("autoChatForm", "Auto Chat", "Setup_AutoChat", new String[][] {{"modeChoice", "chatMode"}},
        new String[][] {{"contentField", "adContent", "Xin chào"}, {"adIntervalField", "adIntervalMillis", "7000"}}, "adIntervalField");
  }

  @Test
  public void attendance() throws Exception
  {
    checkForm("attendanceForm", "Auto\nĐiểm Danh", "Setup_Attendance", new String[][] {{"modeGroup", "attendanceMode"}},
        new String[][] {{"idField", "attendanceNpcId", "12"}, {"hourField", "attendanceHour", "7"}, {"minuteField", "attendanceMinute", "30"}}, "hourField");
  }

  @Test
  public void nvhn() throws Exception
  {
    checkForm("nvhnForm", "Auto\nNVHN", "Setup_NVHN", new String[][] {{"modeChoice", "nvhnEnabled"}},
        new String[][] {{"hourField", "nvhnHour", "8"}, {"minuteField", "nvhnMinute", "15"}}, "minuteField");
  }

  @Test
  public void flipPicture() throws Exception
  {
    checkForm("flipPictureForm", "Auto\nLật Hình", "Setup_FlipPicture", new String[][] {{"modeGroup", "flipPictureMode"}},
        new String[][] {{"cellField", "flipPictureCell", "3"}, {"countField", "flipPictureCount", "50"}}, "countField");
  }

  @Test
  public void filterItem() throws Exception
  {
    checkForm("filterItemForm", "Auto\nLọc Đồ", "Setup_FilterItem", new String[][] {{"modeGroup", "filterItemMode"}},
        new String[][] {{"itemIdField", "filterItemIds", "12;34"}}, null);
  }

  @Test
  public void useItem() throws Exception
  {
    checkForm("useItemForm", "Auto\nDùng Item", "Setup_AutoItem", new String[][] {{"bagModeChoice", "openAllMode"}},
        new String[][] {{"intervalField", "autoUseDelay", "3000"}}, "intervalField");
  }

  @Test
  public void buyItem() throws Exception
  {
    checkForm("buyItemForm", "Auto Mua\nItem Shop", "Setup_BuyItem", new String[0][],
        new String[][] {{"uiTypeField", "uiType", "9"}, {"itemPositionField", "itemPosition", "5"}, {"buyCountField", "buyCount", "3"}}, "buyCountField");
  }

  @Test
  public void ancientVillage() throws Exception
  {
    checkForm("ancientVillageForm", "Auto\nLàng Cổ", "Setup_AncientVillage", new String[][] {{"modeGroup", "ancientVillagePkMode"}},
        new String[][] {{"cellField", "ancientVillageBuySlot", "10"}, {"countField", "ancientVillageBuyCount", "4"}, {"ipField", "ancientVillagePkNames", "ten01;ten02"}}, "countField");
  }

  @Test
  public void npc() throws Exception
  {
    checkForm("npcForm", "Auto\nNPC", "Setup_NPC", new String[0][],
        new String[][] {{"npcIdField", "npcId", "5"}, {"menuIdField", "npcMenuId", "1"}, {"optionIdField", "npcOptionId", "2"}}, "npcIdField");
  }

  @Test
  public void autoPoint() throws Exception
  {
    checkForm("autoPointForm", "Auto Cộng\nTiềm Năng", "Setup_AutoPoint", new String[][] {{"statChoice", "autoPointStat"}},
        new String[][] {{"hpField", "autoPointHp", "800"}}, "hpField");
  }

  @Test
  public void bossHunt() throws Exception
  {
    checkForm("bossHuntForm", "Auto\nSăn Boss", "Setup_HuntBoss", new String[][] {{"bossWaitChoice", "bossWaitMode"}, {"bossActionChoice", "bossActionMode"}},
        new String[][] {{"bossPositionField", "bossPosition", "nguoi02"}}, null);
  }

  @Test
  public void onOff() throws Exception
  {
    checkForm("onOffForm", "Auto\nOn-Off", "Setup_OnOff", new String[][] {{"modeChoice", "onOffEnabled"}},
        new String[][] {{"offHourField", "offHour", "1"}, {"offMinuteField", "offMinute", "2"}, {"onHourField", "onHour", "6"}, {"onMinuteField", "onMinute", "45"}}, "onHourField");
  }
}
