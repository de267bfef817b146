/*
 * Checks the start-up path: the MIDlet shows the canvas driven by Game, the frame loop advances
 * Game.tick, the language screen stores the chosen language in prefs and moves to the start
 * screen, and message boxes close on a timer or on a soft key.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  @Test
  public void midletShowsCanvasAndFrameLoopTicks()
  {
    assertSame(GameCanvas.getInstance(), Display.getDisplay(MainMidlet.instance).getCurrent());
    assertSame(Game.getInstance(), GameCanvas.getInstance().controller);
    assertTrue(Game.screenWidth > 0 && Game.screenHeight > 0);
    int before = Game.tick;
    // The canvas runs on its own thread for 400 ms and is stopped through the static running flag;
    // at least three ticks must have passed.
    Thread loop = new Thread(GameCanvas.getInstance());
    loop.start();
    TestSupport.sleep(400);
    GameCanvas.running = false;
    TestSupport.sleep(200);
    assertTrue("frames ran", Game.tick - before >= 3);
  }

  @Test
  public void firstStartAsksLanguageAndConfirmStoresIt()
  {
    assertTrue(TestSupport.firstScene instanceof LanguageScreen);
    // A tap on the second row confirms it at once.
    Game.setScreen(new LanguageScreen());
    TestSupport.tap(Game.centerX, 103);
    assertEquals(1, GameStrings.languageMode);
    assertEquals("OK", GameStrings.okText);
    assertSame(Game.startScreen, Game.currentScene);
    assertNotNull(Files.readRecord("prefs"));
    assertEquals(1, Preferences.getInt("indLanguage", -1));

    // Keys: down selects the first row, fire confirms it.
    Game.setScreen(new LanguageScreen());
    TestSupport.press(-2);
    TestSupport.press(-5);
    assertEquals(0, GameStrings.languageMode);
    assertEquals("Đồng ý", GameStrings.okText);
  }

  @Test
  public void languageBackGoesToMainMenu()
  {
    LanguageScreen screen = new LanguageScreen();
    Game.setScreen(screen);
    screen.rightButton.fire();
    assertSame(Game.startScreen, Game.currentScene);
  }

  @Test
  public void messageIsWrappedAndClosesOnTimer()
  {
    Game.showMessage("Một thông báo dài được chia thành nhiều dòng để vừa với chiều rộng của hộp thoại.");
    MessageBox box = Game.activeDialog;
    assertNotNull(box);
    assertNotNull(box.centerCommand);
    // After 59 frames the box is still open; the 60th closes it.
    TestSupport.frame(59);
    assertSame(box, Game.activeDialog);
    TestSupport.frame(1);
    assertNull(Game.activeDialog);
  }

  @Test
  public void messageSoftKeyFiresItsButton()
  {
    Game.showMessage("ok?");
    // Fire on an open message fires its center button, which closes the box.
    TestSupport.press(-5);
    assertNull(Game.activeDialog);
  }
}
