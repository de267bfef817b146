/*
 * Drives the chat window with key codes sent to Game and reads the lines the client writes from a
 * TestServer connected once for the class. open() takes the shared window, sets its lastTap time
 * to 0 by reflection so timing from an earlier test does not carry over, and empties the field;
 * close() hides the window and drops the focus so keys do not go into the field in the next test.
 * touchScreen is turned off so keys type into the field, and the last test drives the device
 * editor directly.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

/**
 * Issue 5, chat: the chat window types, sends public and private lines to the server, sends at
 * most once a second and closes when its text is deleted.
 */
public class ChatTest
{
  private static TestServer server = new TestServer();
  private ChatWindow window;

  @BeforeClass
  public static void start() throws Exception
  {
    TestSupport.startEmulator();
    // Keys type into the field here; the device's editor of a touch screen is tried on its own.
    Game.touchScreen = false;
    server.connect();
  }

  @AfterClass
  public static void stop() throws Exception
  {
    server.close();
  }

  @Before
  public void open() throws Exception
  {
    this.window = ChatWindow.getInstance();
    Field lastTap = ChatWindow.class.getDeclaredField("lastTap");
    lastTap.setAccessible(true);
    lastTap.setLong(this.window, 0L);
    this.window.input.setText("");
  }

  @After
  public void close()
  {
    this.window.visible = false;
    TextInput.focused = null;
  }

  /**
   * Each character goes to onKeyPressed as its char code, so digits and '#' reach the focused
   * field as text rather than as game keys.
   */
  private static void type(String text)
  {
    for (int i = 0; i < text.length(); i++)
      Game.getInstance().onKeyPressed(text.charAt(i));
  }

  /** The left soft key, as the world hands it to the open chat window. */
  private void send()
  {
    Game.getInstance().onKeyPressed(-6);
    // The window acts on the pressed soft key only when handleInput is called after the press.
    this.window.handleInput();
  }

  @Test
  public void sendsPublicChat() throws Exception
  {
    this.window.show(null);
    assertTrue(this.window.visible);
    type("hello 5#");
    assertEquals("digits and # are typed, not game keys", "hello 5#", this.window.input.getText());
    assertFalse(Game.keysPressed[5]);
    send();
    Packet chat = server.read();
    assertEquals(Network.CHAT, chat.command);
    assertEquals("hello 5#", chat.reader().readUTF());
    assertEquals("", this.window.input.getText());
  }

  @Test
  public void secondSendWithinOneSecondIsIgnored() throws Exception
  {
    this.window.show(null);
    type("a");
    send();
    type("b");
    send();
    assertEquals("the second line stays in the field", "b", this.window.input.getText());
    // The second send came within a second and was ignored, so "b" stayed; after 1.1 s "c" is
    // appended and "bc" goes out as the second line.
    Thread.sleep(1100);
    type("c");
    send();
    assertEquals("a", server.read().reader().readUTF());
    assertEquals("bc", server.read().reader().readUTF());
  }

  @Test
  public void deletingEveryCharacterClosesTheWindow()
  {
    this.window.show(null);
    type("ab");
    // Code 8 removes the last character and the window stays open; the -7 key handled afterwards
    // closes it and clears the focus.
    Game.getInstance().onKeyPressed(8);
    assertTrue(this.window.visible);
    assertEquals("a", this.window.input.getText());
    Game.getInstance().onKeyPressed(-7);
    this.window.handleInput();
    assertFalse(this.window.visible);
    assertNull("typing no longer goes to the field", TextInput.focused);
  }

  @Test
  public void privateLineGoesToTheName() throws Exception
  {
    // Opened with a name, the window sends a PRIVATE packet holding the name then the text, and a
    // tab for that name appears.
    this.window.show("Bob");
    type("hi bob");
    send();
    Packet line = server.read();
    assertEquals(Network.PRIVATE, line.command);
    assertEquals("Bob", line.reader().readUTF());
    assertEquals("hi bob", line.reader().readUTF());
    assertNotNull("a tab for Bob", ChatTabs.getInstance().findTab("Bob"));
    this.window.handle(8001, null);
  }

  @Test
  public void deviceEditorOfATouchScreenFillsTheField() throws Exception
  {
    // showKeyboard copies the field's text into the TextBox held in box; OK through commandAction
    // copies the box's string back and sets box to null.
    TextInput input = this.window.input;
    input.setText("ab");
    input.showKeyboard();
    Field field = TextInput.class.getDeclaredField("box");
    field.setAccessible(true);
    TextBox box = (TextBox)field.get(input);
    assertEquals("ab", box.getString());
    box.setString("abc def");
    input.commandAction(new Command("OK", Command.OK, 1), box);
    assertEquals("abc def", input.getText());
    assertNull(field.get(input));
  }
}
