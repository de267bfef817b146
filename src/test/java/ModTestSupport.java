import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

/**
 * Shared steps of the mod-menu and settings-form tests: what is shown, and reading private
 * fields.
 */
final class ModTestSupport
{
  static void startEmulator()
  {
    TestSupport.startEmulator();
  }

  static Displayable current()
  {
    return Display.getDisplay(MainMidlet.instance).getCurrent();
  }

  /** The screen shown once the display has switched to the given one (it switches a little later). */
  static Displayable shown(Displayable expected) throws Exception
  {
    for (int i = 0; i < 100 && current() != expected; i++)
      Thread.sleep(20);
    return current();
  }

  /** The text of the notice shown now, or null. */
  static String notice() throws Exception
  {
    if (Game.activeDialog == null)
      return null;
    String[] lines = (String[]) get(Game.activeDialog, "lines");
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < lines.length; i++)
      text.append(lines[i]);
    return text.toString().replace(" ", "");
  }

  static boolean noticeIs(String text) throws Exception
  {
    return text.replace(" ", "").equals(notice());
  }

  /** The buttons of the list last given to Game.menu.show. */
  static Vector menuItems()
  {
    return Game.menu.items;
  }

  /** The button of the menu shown now whose label starts with the given text. */
  static Button menuButton(String label) throws Exception
  {
    Vector items = menuItems();
    for (int i = 0; i < items.size(); i++)
    {
      Button b = (Button) items.elementAt(i);
      if (b.text.startsWith(label))
        return b;
    }
    return null;
  }

  static void press(Button b)
  {
    b.listener.handle(b.command, b.data);
  }

  static Object get(Object owner, String name) throws Exception
  {
    Class c = owner instanceof Class ? (Class) owner : owner.getClass();
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner instanceof Class ? null : owner);
  }

  static Object config(String name) throws Exception
  {
    return GameConfig.class.getField(name).get(null);
  }

  static void setConfig(String name, Object value) throws Exception
  {
    GameConfig.class.getField(name).set(null, value);
  }

  static byte[] record(String store) throws Exception
  {
    RecordStore rs = RecordStore.openRecordStore(store, true);
    byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
    rs.closeRecordStore();
    return data;
  }
}
