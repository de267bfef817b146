/*
 * Checks MessageText.parseLines on a mixed list, then the REWARD_LIST handler end to end: a packet
 * with a title and a list is fed to Network.onMessage on the test thread, and the private lines of
 * the dialog it opens are read by reflection.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Issue 5, reward text: a reward list is formatted line by line per type, malformed lines are
 * skipped, and the list the server sends is shown.
 */
public class RewardTextTest
{
  @BeforeClass
  public static void start()
  {
    TestSupport.startEmulator();
  }

  @Test
  public void linesAreFormattedPerTypeAndMalformedOnesSkipped()
  {
    String[] labels = GameStrings.rewardLabels;
    MessageText text = new MessageText();
    // Kept: types 0, 2 and 5. Skipped: a line without commas, the empty line, a non-numeric type
    // and a non-numeric amount. Type 9 keeps only its bare name.
    text.parseLines("Top 1,0,50000,Boss\nno fields\nTop 2,2,1500,Quest\n\nBad,x,1,y\nBad amount,1,ten,y\nOdd,9,1,y\nLast,5,1234567,Event");
    String[] lines = StringUtil.split(text.result, "\n");
    // Each of the four kept lines ends in a newline, so split leaves a fifth, empty element.
    assertEquals("four lines kept, each ending in a newline", 5, lines.length);
    // The label index is the type plus one (type 0 gives labels[1], 2 gives labels[3], 5 gives
    // labels[6]), and amounts get dot groups, so 50000 becomes 50.000.
    assertEquals("c0Top 1" + labels[1] + " 50.000 " + labels[0] + " Boss", lines[0]);
    assertEquals("c2Top 2 " + labels[3] + " 1.500 " + labels[0] + " Quest", lines[1]);
    assertEquals("an unknown type keeps the bare text", "Odd", lines[2]);
    assertEquals("c2Last " + labels[6] + " 1.234.567 " + labels[0] + " Event", lines[3]);
    assertEquals("", lines[4]);
    text.parseLines("Again,3,7,Me");
    assertEquals("a new list replaces the text", "c1Again " + labels[4] + " 7 " + labels[0] + " Me\n", text.result);
  }

  @Test
  public void rewardListFromTheServerIsShown() throws Exception
  {
    Packet packet = new Packet(Network.REWARD_LIST);
    try
    {
      packet.writer().writeUTF("Rewards");
      packet.writer().writeUTF("Top 1,0,50000,Boss\nbroken\nTop 2,4,3,Quest");
    }
    catch (java.io.IOException e)
    {
      fail();
    }
    // The written bytes are wrapped in a new packet, as they would arrive from the server.
    Network.getInstance().onMessage(new Packet(Network.REWARD_LIST, packet.getData()));
    assertNotNull(Game.activeDialog);
    assertEquals("stays until closed", 0, Game.activeDialog.timer);
    java.lang.reflect.Field field = MessageBox.class.getDeclaredField("lines");
    field.setAccessible(true);
    String[] lines = (String[])field.get(Game.activeDialog);
    StringBuffer shown = new StringBuffer();
    for (int i = 0; i < lines.length; i++)
      shown.append(lines[i]).append(' ');
    String all = shown.toString();
    assertTrue(all, all.startsWith("Rewards "));
    assertTrue(all, all.indexOf("Top 1" + GameStrings.rewardLabels[1]) >= 0);
    assertTrue(all, all.indexOf("50.000") > 0);
    assertTrue("colour codes are not shown: " + all, all.indexOf("c0") < 0 && all.indexOf("c1") < 0);
    assertTrue("the broken line is skipped", all.indexOf("broken") < 0);
    Game.closeDialog();
  }
}
