/*
 * Opens the mod menu by sending command 1000 to the SkillMenu instance, finds buttons by label
 * through ModTestSupport and presses them, then checks GameConfig, the saved file and the notice
 * text. The value dialogs are filled by setting the input field and sending their command, 27 for
 * the skill ID and 46 for the background colour, straight to SkillMenu. Settings are static and
 * stay set between tests, so toggles are compared by label and pressed twice to end where they
 * began.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mod menu (SkillMenu 1000): toggles, background colour, help text and fake skill.
 */
public class ModMenuTest
{
  /**
   * The commands SkillMenu handles when the skill-ID and background-colour dialogs are confirmed.
   */
  private static final int SET_SKILL_ID = 27, SET_BACKGROUND = 46;

  @BeforeClass
  public static void start() throws Exception
  {
    ModTestSupport.startEmulator();
  }

  /**
   * Reopens the main menu before every lookup so that the button found carries its current label.
   */
  private static Button mainMenu(String label) throws Exception
  {
    SkillMenu.getInstance().handle(1000, null);
    return ModTestSupport.menuButton(label);
  }

  @Test
  public void togglesFlipAndRelabel() throws Exception
  {
    String[] labels = {"Auto 2 skill", "Lọc Đồ", "HS Lượng", "Ẩn\nThông Báo", "Ẩn\nThông Tin", "Xoá\nĐịa Hình", "Ảnh nền"};
    for (int i = 0; i < labels.length; i++)
    {
      // A toggle's label ends in "Bật" or "Tắt"; one press flips the ending and a second press
      // brings back the first label.
      String before = mainMenu(labels[i]).text;
      boolean on = before.endsWith("Bật");
      assertTrue(before, on || before.endsWith("Tắt"));
      ModTestSupport.press(mainMenu(labels[i]));
      assertTrue(labels[i], mainMenu(labels[i]).text.endsWith(on ? "Tắt" : "Bật"));
      ModTestSupport.press(mainMenu(labels[i]));
      assertEquals(before, mainMenu(labels[i]).text);
    }
    // toggleOption with the name "skill" flips twoSkillEnabled without going through the menu.
    boolean skill = AutoSettings.twoSkillEnabled;
    GameConfig.toggleOption("skill");
    assertEquals(!skill, AutoSettings.twoSkillEnabled);
  }

  @Test
  public void backgroundColourIsSavedAndReadBack() throws Exception
  {
    // The accepted value 255 is stored in backgroundColor, saved under "background" and shown at
    // the end of the button label.
    ModTestSupport.press(mainMenu("Màu Nền"));
    Game.inputDialog.textField.setText("255");
    SkillMenu.getInstance().handle(SET_BACKGROUND, null);
    assertEquals(255, GameConfig.backgroundColor);
    assertEquals("255", Files.load("background"));
    assertTrue(mainMenu("Màu Nền").text.endsWith("255"));

    // Zeroing the field and calling loadSettings proves the value is read back from the saved
    // file.
    GameConfig.backgroundColor = 0;
    GameConfig.loadSettings();
    assertEquals(255, GameConfig.backgroundColor);

    ModTestSupport.press(mainMenu("Màu Nền"));
    // 20000000 lies outside the range the notice names, so both the field and the file keep 255.
    Game.inputDialog.textField.setText("20000000");
    SkillMenu.getInstance().handle(SET_BACKGROUND, null);
    assertTrue(ModTestSupport.noticeIs("Màu nền từ -1 đến 16777216"));
    assertEquals(255, GameConfig.backgroundColor);
    assertEquals("255", Files.load("background"));
  }

  @Test
  public void helpShowsReadMe() throws Exception
  {
    // The help text comes from ReadMe.txt; pressing "Hướng Dẫn" puts it in World's textLines,
    // joined here with spaces to search it.
    String text = GameConfig.readText("ReadMe.txt");
    assertTrue(text.indexOf("Fake Skill") >= 0);
    assertTrue(text.indexOf("Auto Săn Boss") >= 0);
    ModTestSupport.press(mainMenu("Hướng Dẫn"));
    Field lines = World.class.getDeclaredField("textLines");
    lines.setAccessible(true);
    String[] shown = (String[])lines.get(World.getInstance());
    StringBuffer all = new StringBuffer();
    for (int i = 0; i < shown.length; i++)
      all.append(shown[i]).append(' ');
    assertTrue("World shows the ReadMe text", all.toString().indexOf("Fake Skill") >= 0);
  }

  @Test
  public void fakeSkill() throws Exception
  {
    // Picking "Kiếm 8x" under "Kiếm" turns fake skill on with ID 73.
    ModTestSupport.press(mainMenu("Fake Skill"));
    ModTestSupport.press(ModTestSupport.menuButton("Kiếm"));
    ModTestSupport.press(ModTestSupport.menuButton("Kiếm 8x"));
    assertTrue(GameConfig.fakeSkillEnabled);
    assertEquals(73, GameConfig.fakeSkillId);
    assertTrue(ModTestSupport.noticeIs("Fake skill Kiếm 8x"));

    // ID input: 12 is taken, 85 refused
    ModTestSupport.press(mainMenu("Fake Skill"));
    // The ID button shows the current ID and the dialog opens holding it; 12 is taken, while 85 is
    // above 84, so the ID stays 12.
    ModTestSupport.press(ModTestSupport.menuButton("ID Skill: 73"));
    assertEquals("73", Game.inputDialog.textField.getText());
    Game.inputDialog.textField.setText("12");
    SkillMenu.getInstance().handle(SET_SKILL_ID, null);
    assertEquals(12, GameConfig.fakeSkillId);
    assertTrue(ModTestSupport.noticeIs("Fake skill có ID: 12"));
    ModTestSupport.press(mainMenu("Fake Skill"));
    ModTestSupport.press(ModTestSupport.menuButton("ID Skill: "));
    Game.inputDialog.textField.setText("85");
    SkillMenu.getInstance().handle(SET_SKILL_ID, null);
    assertEquals(12, GameConfig.fakeSkillId);
    assertTrue(ModTestSupport.noticeIs("ID skill từ 0 đến 84"));

    // reset clears it
    ModTestSupport.press(mainMenu("Fake Skill"));
    // The reset button turns fake skill off and sets the ID back to 0.
    ModTestSupport.press(ModTestSupport.menuButton("Tắt\nFake Skill"));
    assertFalse(GameConfig.fakeSkillEnabled);
    assertEquals(0, GameConfig.fakeSkillId);
    assertTrue(ModTestSupport.noticeIs("Reset fake skill"));
    // an emptied ID is refused too
    ModTestSupport.press(mainMenu("Fake Skill"));
    ModTestSupport.press(ModTestSupport.menuButton("ID Skill: "));
    // An empty ID gets the same range notice and leaves fake skill off; with it off, the menu has
    // no reset button.
    Game.inputDialog.textField.setText("");
    SkillMenu.getInstance().handle(SET_SKILL_ID, null);
    assertFalse(GameConfig.fakeSkillEnabled);
    assertTrue(ModTestSupport.noticeIs("ID skill từ 0 đến 84"));
    ModTestSupport.press(mainMenu("Fake Skill"));
    assertNull(ModTestSupport.menuButton("Tắt\nFake Skill"));
  }
}
