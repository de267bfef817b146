import javax.microedition.rms.RecordStore;

/**
 * One record store per name, holding one record.
 */
public final class Files
{
  public static byte[] readRecord(String name)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(name, false);
      byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
      store.closeRecordStore();
      return data;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public static void writeRecord(String name, byte[] data)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(name, true);
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    }
    catch (Exception e)
    {
    }
  }

  public static void save(String name, String text)
  {
    try
    {
      writeRecord(name, text.getBytes("UTF-8"));
    }
    catch (Exception e)
    {
    }
  }

  /**
   * The text saved under name, or null.
   */
  public static String load(String name)
  {
    byte[] data = readRecord(name);
    try
    {
      return data == null ? null : new String(data, "UTF-8");
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
