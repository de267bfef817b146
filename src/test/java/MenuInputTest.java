import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 5, menu and input dialog: Game.menu opens, moves with keys and fires its buttons; the
 * input dialog takes digits and fires its OK button, whose handler closes it.
 */
public class MenuInputTest implements ButtonListener
{
  private int fired;
  private String read;

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
    // Keys type into the field here (a touch screen would open the device's editor).
    Game.touchScreen = false;
  }


  @After
  public void close()
  {
    Game.menu.close();
    Game.closeDialog();
  }

  public void handle(int command, Object data)
  {
    this.fired = command;
    if (command == 9)
    {
      this.read = Game.inputDialog.textField.getText();
      Game.closeDialog();
    }
  }

  private ObjectList items()
  {
    ObjectList items = new ObjectList();
    items.addElement(new Button("One", this, 1, null));
    items.addElement(new Button("Two\nlines", this, 2, null));
    items.addElement(new Button("Three", this, 3, null));
    return items;
  }

  @Test
  public void menuOpensMovesAndFires()
  {
    Game.activeDialog = null;
    Game.menu.show(items());
    assertTrue(Game.menu.visible);
    TestSupport.frame(1);
    TestSupport.press(-2);
    assertEquals(1, Game.menu.selected);
    TestSupport.press(-1);
    TestSupport.press(-1);
    assertEquals("up from the first wraps to the last", 2, Game.menu.selected);
    TestSupport.press(-5);
    assertEquals(3, this.fired);
    assertFalse(Game.menu.visible);
    // The left soft key fires too; the right soft key closes without firing.
    Game.menu.show(items());
    TestSupport.press(-2);
    TestSupport.press(-6);
    assertEquals(2, this.fired);
    this.fired = 0;
    Game.menu.show(items());
    TestSupport.press(-7);
    assertFalse(Game.menu.visible);
    assertEquals(0, this.fired);
  }

  @Test
  public void menuRowFiresOnTap()
  {
    Game.activeDialog = null;
    Game.menu.show(items());
    TestSupport.frame(1);
    int rowHeight = TextRenderer.textFont.lineHeight() + 6;
    int top = (Game.screenHeight - Metrics.buttonHeight - 3 * rowHeight) / 2;
    TestSupport.tap(Game.centerX, top + rowHeight + rowHeight / 2);
    assertEquals(2, this.fired);
    assertFalse(Game.menu.visible);
  }

  @Test
  public void noticeOverTheListTakesThePress()
  {
    // A notice over an open list: fire and a tap on its button close the notice only.
    Game.menu.show(items());
    Game.showMessage("Chờ boss!");
    TestSupport.press(-5);
    assertNull(Game.activeDialog);
    Game.showMessage("Chờ boss!");
    Button ok = Game.activeDialog.centerCommand;
    TestSupport.tap(ok.posX + 5, ok.posY + 5);
    assertNull(Game.activeDialog);
    TestSupport.frame(3);
    assertTrue(Game.menu.visible);
    assertEquals(0, this.fired);
  }

  @Test
  public void inputDialogTakesDigitsAndFiresOk()
  {
    Game.activeDialog = null;
    Game.inputDialog.show("Number", new Button("Set", this, 9, null), TextInput.MODE_NUMBER);
    assertTrue(Game.inputDialog.visible);
    TestSupport.press('4');
    TestSupport.press('x');
    TestSupport.press('2');
    assertEquals("letters are not taken in number mode", "42", Game.inputDialog.textField.getText());
    TestSupport.press(-6);
    assertEquals(9, this.fired);
    assertEquals("42", this.read);
    assertFalse("OK's handler closed it", Game.inputDialog.visible);
    assertNull(TextInput.focused);
  }
}
