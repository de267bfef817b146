import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 5, chat tabs: four fixed tabs with their help lines; a private line from another player
 * (sent by the server) opens a tab named after the sender; next and previous wrap around.
 */
public class ChatTabsTest
{
  private static TestServer server = new TestServer();

  @BeforeClass
  public static void start() throws Exception
  {
    TestSupport.startEmulator();
    // Keys type into the field here; the device's editor of a touch screen is tried on its own.
    Game.touchScreen = false;
    server.connect();
    TextInput.focused = null;
  }

  @AfterClass
  public static void stop() throws Exception
  {
    server.close();
  }

  @Test
  public void fourFixedTabsWithHelpLines()
  {
    ChatTabs.reset();
    ChatTabs tabs = ChatTabs.getInstance();
    assertEquals(4, tabs.tabs.size());
    String[][] texts = { GameStrings.publicChat, GameStrings.sameTeamChat, GameStrings.chatChannels, GameStrings.clanChat };
    int[] types = { 0, 1, 3, 4 };
    for (int i = 0; i < 4; i++)
    {
      Tab tab = (Tab)tabs.tabs.elementAt(i);
      assertEquals(texts[i][0], tab.title);
      assertEquals(types[i], tab.type);
      assertEquals("c8" + texts[i][1], tab.lines.elementAt(0));
      assertEquals(texts[i].length - 1, tab.lines.size());
    }
  }

  @Test
  public void privateLineFromAnotherPlayerOpensATab() throws Exception
  {
    ChatTabs.reset();
    ChatTabs tabs = ChatTabs.getInstance();
    server.send(Network.PRIVATE_MESSAGE, "Ann", "hello there");
    long end = System.currentTimeMillis() + 3000;
    while (tabs.findTab("Ann") == null && System.currentTimeMillis() < end)
      Thread.sleep(20);
    Tab tab = tabs.findTab("Ann");
    assertNotNull("a tab named after the sender", tab);
    assertEquals(2, tab.type);
    assertEquals("Ann: hello there", tab.lines.lastElement());
    assertFalse("not seen yet", tabs.isVisited("Ann"));
    server.send(Network.CHAT_MESSAGE, "Ben", "hi all");
    end = System.currentTimeMillis() + 3000;
    Tab pub = tabs.findTab(GameStrings.publicChat[0]);
    while (!"Ben: hi all".equals(pub.lines.lastElement()) && System.currentTimeMillis() < end)
      Thread.sleep(20);
    assertEquals("Ben: hi all", pub.lines.lastElement());
    // The view shows the tab and marks it seen; 0 closes a private tab.
    tabs.show();
    tabs.select(tab);
    tabs.selectNext();
    tabs.selectPrevious();
    assertEquals(tab, tabs.getSelected());
    Game.getInstance().onKeyPressed('0');
    tabs.handleInput();
    assertNull(tabs.findTab("Ann"));
    tabs.visible = false;
  }

  @Test
  public void nextAndPreviousWrapAround()
  {
    ChatTabs.reset();
    ChatTabs tabs = ChatTabs.getInstance();
    tabs.addTab("Cid");
    assertEquals(5, tabs.tabs.size());
    tabs.setSelected(0);
    tabs.selectPrevious();
    assertEquals(4, tabs.selected);
    assertEquals("Cid", tabs.getSelected().title);
    tabs.selectNext();
    assertEquals(0, tabs.selected);
    // The same through the keys of the view.
    tabs.show();
    Game.getInstance().onKeyPressed(-3);
    tabs.handleInput();
    assertEquals(4, tabs.selected);
    Game.getInstance().onKeyPressed(-4);
    tabs.handleInput();
    assertEquals(0, tabs.selected);
    tabs.visible = false;
  }
}
