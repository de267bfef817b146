import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import javax.microedition.lcdui.Display;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 3: connect and log in, character select, character creation. A tiny server in the test
 * speaks the client's framing.
 */
public class NetworkTest
{
  private ServerSocket server;
  private Socket socket;
  private DataInputStream in;
  private DataOutputStream out;

  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  @After
  public void stop() throws IOException
  {
    NetworkClient.getInstance().close();
    if (this.socket != null)
      this.socket.close();
    if (this.server != null)
      this.server.close();
  }

  /** Play's connect against the test server; returns after HELLO and LOGIN arrived. */
  private void connect() throws IOException
  {
    this.server = new ServerSocket(0);
    this.server.setSoTimeout(5000);
    System.setProperty("server", "127.0.0.1:" + this.server.getLocalPort());
    Game.setScreen(Game.startScreen);
    Network.getInstance().connectAndLogin();
    this.socket = this.server.accept();
    this.socket.setSoTimeout(5000);
    this.in = new DataInputStream(this.socket.getInputStream());
    this.out = new DataOutputStream(this.socket.getOutputStream());
    assertEquals("packet -27 first", -27, readPacket().command);
    Packet login = readPacket();
    assertEquals(Network.LOGIN, login.command);
    assertEquals("player", login.reader().readUTF());
  }

  private Packet readPacket() throws IOException
  {
    byte command = this.in.readByte();
    byte[] data = new byte[this.in.readInt()];
    this.in.readFully(data);
    return new Packet(command, data);
  }

  /** Sends a character list; a null name is an empty slot. */
  private void sendList(String[] names) throws IOException
  {
    Packet list = new Packet(Network.CHARACTER_LIST);
    DataOutputStream d = list.writer();
    d.writeByte(names.length);
    for (int i = 0; i < names.length; i++)
    {
      d.writeBoolean(names[i] != null);
      if (names[i] == null)
        continue;
      d.writeUTF(names[i]);
      d.writeInt(10 + i);
      d.writeUTF("desc");
      d.writeByte(i);
      for (int k = 0; k < 4; k++)
        d.writeShort(i * 4 + k);
    }
    byte[] data = list.getData();
    this.out.writeByte(list.command);
    this.out.writeInt(data.length);
    this.out.write(data);
    this.out.flush();
  }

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
    sendList(new String[] { "Alice", "Bob", null });
    waitForScene(ItemListScreen.getInstance());
    ItemListScreen list = ItemListScreen.getInstance();
    assertEquals("Bob", list.names[1]);
    assertEquals(11, list.levels[1]);
    assertNull(list.names[2]);
    TestSupport.frame(1);
  }

  @Test
  public void connectToAClosedPortFailsAndTheStartScreenStays() throws Exception
  {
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
    new ServerConnector(client, "socket://127.0.0.1:" + port).run();
    assertTrue(failed[0]);
    assertFalse(client.connected);

    // Through Play: a notice (not the loading box) over the start screen.
    System.setProperty("server", "127.0.0.1:" + port);
    Game.setScreen(Game.startScreen);
    Network.getInstance().connectAndLogin();
    long end = System.currentTimeMillis() + 5000;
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
    TestSupport.press(-4);   // right
    TestSupport.press(-4);
    TestSupport.press(-4);
    assertEquals(0, list.selected);
    TestSupport.press(-3);   // left
    assertEquals(2, list.selected);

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
    TestSupport.frame(10);
    TestSupport.sleep(300);
    assertEquals(0, this.in.available());

    // A tap on slot 1 confirms five updates later.
    Game.getInstance().onPointerPressed(x, y);
    TestSupport.frame(1);
    Game.getInstance().onPointerReleased(x, y);
    TestSupport.frame(4);
    assertFalse(Game.awaitingResponse);
    TestSupport.frame(1);
    assertTrue(Game.awaitingResponse);
    assertTrue(Game.activeDialog.hasIcon);
    Packet select = readPacket();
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
    Packet create = readPacket();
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
    ItemListScreen.getInstance().handle(1000, null);
    waitForDisplay(creation.form);
    creation.commandAction(creation.backCommand, creation.form);
    waitForDisplay(GameCanvas.getInstance());
  }
}
