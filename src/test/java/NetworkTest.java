/*
 * Runs the client's Play flow against a TestServer over a local socket: connect() starts the login
 * and checks its first packets, sendList() pushes a character list in the client's framing, and
 * the waitFor helpers poll static state that the client's reader thread sets. The one server is
 * closed after each test, so every test that connects opens a new listening socket first.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import javax.microedition.lcdui.Display;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 3: connect and log in, character select, character creation, against the test server.
 */
public class NetworkTest
{
  private static TestServer server = new TestServer();

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  /**
   * TestServer.close() skips sockets that were never opened, so this also runs after tests that
   * did not connect through it.
   */
  @After
  public void stop() throws IOException
  {
    server.close();
  }

  /** Play's connect from the start screen against the test server. */
  private static void connect() throws IOException
  {
    // server.connect() points the server property at its own port, starts connectAndLogin and
    // returns the LOGIN packet, whose payload must start with the UTF "player".
    Game.setScreen(Game.startScreen);
    assertEquals("player", server.connect().reader().readUTF());
  }

  /** Sends a character list; a null name is an empty slot. */
  private static void sendList(String[] names) throws IOException
  {
    // Layout: a count byte, then per slot a presence flag and, for filled slots only, name, level,
    // description, a byte and four shorts.
    ByteArrayOutputStream list = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(list);
    d.writeByte(names.length);
    for (int i = 0; i < names.length; i++)
    {
      d.writeBoolean(names[i] != null);
      if (names[i] == null)
        continue;
      d.writeUTF(names[i]);
      // Level is 10 plus the slot index, so Bob in slot 1 gets 11, as the first test expects.
      d.writeInt(10 + i);
      d.writeUTF("desc");
      d.writeByte(i);
      for (int k = 0; k < 4; k++)
        d.writeShort(i * 4 + k);
    }
    server.send(Network.CHARACTER_LIST, list);
  }

  /**
   * Polls for up to five seconds, running the check before each 20 ms sleep; the one-element array
   * lets the anonymous Runnable hand its result back. On timeout the assertion fails with the
   * given label.
   */
  private static void waitFor(String what, boolean[] done, Runnable check)
  {
    long end = System.currentTimeMillis() + 5000;
    while (!done[0] && System.currentTimeMillis() < end)
    {
      check.run();
      TestSupport.sleep(20);
    }
    assertTrue(what, done[0]);
  }

  private static void waitForScene(final Screen scene)
  {
    final boolean[] done = new boolean[1];
    waitFor("scene", done, new Runnable()
    {
      public void run()
      {
        done[0] = Game.currentScene == scene;
      }
    });
  }

  private static void waitForDisplay(final Object displayable)
  {
    final boolean[] done = new boolean[1];
    waitFor("display", done, new Runnable()
    {
      public void run()
      {
        done[0] = Display.getDisplay(MainMidlet.instance).getCurrent() == displayable;
      }
    });
  }

  private static int field(String name) throws Exception
  {
    Field f = ItemListScreen.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.getInt(ItemListScreen.getInstance());
  }

  @Test
  public void connectSendsHelloFirstThenLoginAndShowsTheCharacters() throws Exception
  {
    connect();
    assertTrue(NetworkClient.getInstance().connected);
    // Made here first, so the reader thread fills the same screen the test waits for.
    ItemListScreen list = ItemListScreen.getInstance();
    sendList(new String[] { "Alice", "Bob", null });
    waitForScene(list);
    assertEquals("Bob", list.names[1]);
    assertEquals(11, list.levels[1]);
    assertNull(list.names[2]);
    TestSupport.frame(1);
  }

  @Test
  public void connectToAClosedPortFailsAndTheStartScreenStays() throws Exception
  {
    // Port 0 picks a free port; closing it at once leaves a port that nothing listens on.
    ServerSocket closed = new ServerSocket(0);
    int port = closed.getLocalPort();
    closed.close();
    final boolean[] failed = new boolean[1];
    NetworkClient client = NetworkClient.newSession();
    client.listener = new NetworkClient.Listener()
    {
      public void onConnected()
      {
      }

      public void onConnectionFailed()
      {
        failed[0] = true;
      }
    };
    // run() is called on this thread, not a new one, so the failure callback has already fired
    // before the next assertion.
    new ServerConnector(client, "socket://127.0.0.1:" + port).run();
    assertTrue(failed[0]);
    assertFalse(client.connected);

    // Through Play: a notice (not the loading box) over the start screen.
    System.setProperty("server", "127.0.0.1:" + port);
    Game.setScreen(Game.startScreen);
    Network.getInstance().connectAndLogin();
    long end = System.currentTimeMillis() + 5000;
    // Waits while no dialog is open or the open one has an icon, as the loading box has; the
    // failure notice has none.
    while ((Game.activeDialog == null || Game.activeDialog.hasIcon) && System.currentTimeMillis() < end)
      TestSupport.sleep(20);
    assertFalse(Game.activeDialog.hasIcon);
    assertSame(Game.startScreen, Game.currentScene);
  }

  @Test
  public void slotsWrapTapsSelectAndConfirmSendsSelection() throws Exception
  {
    connect();
    sendList(new String[] { "Alice", "Bob", "Cara" });
    ItemListScreen list = ItemListScreen.getInstance();
    waitForScene(list);
    // Three rights from the first slot go 1, 2 and then wrap to 0; one left from 0 wraps to the
    // last slot, 2.
    TestSupport.press(-4);   // right
    TestSupport.press(-4);
    TestSupport.press(-4);
    assertEquals(0, list.selected);
    TestSupport.press(-3);   // left
    assertEquals(2, list.selected);

    // Pitch is one slot plus its gap. With slotsX 10, slotWidth 40 and spacing 10, pitch is 50 and
    // x is 10 + 50 + 25 = 85, inside slot 1, which spans 60 to 100; y is the middle of the row.
    int pitch = field("slotWidth") + field("spacing");
    int x = field("slotsX") + pitch + pitch / 2;
    int y = field("slotsY") + field("slotHeight") / 2;
    // A tap inside and then one outside: the slot is cleared and nothing is confirmed.
    Game.getInstance().onPointerPressed(x, y);
    TestSupport.frame(1);
    assertEquals(1, list.selected);
    Game.getInstance().onPointerReleased(x, y);
    TestSupport.frame(1);
    TestSupport.tap(1, 1);
    assertEquals(-1, list.selected);
    // Ten frames and a short wait give any delayed confirm time to go out; nothing readable on the
    // socket means none did.
    TestSupport.frame(10);
    TestSupport.sleep(300);
    assertEquals(0, server.in.available());

    // A tap on slot 1 confirms five updates later.
    Game.getInstance().onPointerPressed(x, y);
    TestSupport.frame(1);
    Game.getInstance().onPointerReleased(x, y);
    // Four frames after the release nothing has been sent yet; the fifth sends the selection and
    // opens the loading box.
    TestSupport.frame(4);
    assertFalse(Game.awaitingResponse);
    TestSupport.frame(1);
    assertTrue(Game.awaitingResponse);
    assertTrue(Game.activeDialog.hasIcon);
    Packet select = server.read();
    assertEquals(Network.SELECT_CHARACTER, select.command);
    assertEquals("Bob", select.reader().readUTF());

    // Back closes the connection.
    Game.closeDialog();
    list.handle(1001, null);
    assertTrue(NetworkClient.getInstance().closed);
  }

  @Test
  public void emptyAccountOpensCreationAndTheNewCharacterIsListed() throws Exception
  {
    connect();
    sendList(new String[] { null, null, null });
    NewCharacterScreen creation = NewCharacterScreen.getInstance();
    final boolean[] shown = new boolean[1];
    // Reads the singleton on every check and tests form for null, since the form appears only
    // after the list has been handled.
    waitFor("creation form", shown, new Runnable()
    {
      public void run()
      {
        shown[0] = NewCharacterScreen.getInstance().form != null && Display.getDisplay(MainMidlet.instance).getCurrent() == NewCharacterScreen.getInstance().form;
      }
    });
    creation.nameField.setString("Dana");
    creation.typeChoice.setSelectedIndex(2, true);
    creation.commandAction(creation.okCommand, creation.form);
    Packet create = server.read();
    assertEquals(Network.CREATE_CHARACTER, create.command);
    assertEquals("Dana", create.reader().readUTF());
    assertEquals(2, create.reader().readByte());
    waitForDisplay(GameCanvas.getInstance());

    sendList(new String[] { "Dana", null, null });
    final boolean[] listed = new boolean[1];
    waitFor("new character listed", listed, new Runnable()
    {
      public void run()
      {
        listed[0] = "Dana".equals(ItemListScreen.getInstance().names[0]) && Game.currentScene == ItemListScreen.getInstance();
      }
    });
    // An empty slot opens creation too.
    ItemListScreen.getInstance().selected = 1;
    // Command 1000 on slot 1, which is empty in the new list, opens the creation form.
    ItemListScreen.getInstance().handle(1000, null);
    waitForDisplay(creation.form);
    creation.commandAction(creation.backCommand, creation.form);
    waitForDisplay(GameCanvas.getInstance());
  }
}
