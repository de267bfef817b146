/*
 * Keeps named settings as strings in a Hashtable that is loaded from the "prefs" record on first
 * use. putInt and getInt work only on that table in memory. Only save() writes the whole table
 * back, as a count followed by key and value UTF pairs, in the same layout that values() reads.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named numbers and texts kept in one record store, written out by save().
 */
public final class Preferences
{
  private static Hashtable values;

  private static Hashtable values()
  {
    if (values == null)
    {
      values = new Hashtable();
      byte[] data = Files.readRecord("prefs");
      if (data != null)
        try
        {
          DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
          // If the record is damaged or too short, the loop stops at the read that fails and the
          // catch swallows the exception. Pairs read before that point stay in the table; the rest
          // are dropped.
          for (int n = in.readInt(); n > 0; n--)
            values.put(in.readUTF(), in.readUTF());
        }
        catch (Exception e)
        {
        }
    }
    return values;
  }

  public static void putInt(String name, int value)
  {
    values().put(name, String.valueOf(value));
  }

  /**
   * The stored number, or fallback when there is none.
   */
  public static int getInt(String name, int fallback)
  {
    Object value = values().get(name);
    // A stored text that is not a whole number makes parseInt throw NumberFormatException here.
    return value == null ? fallback : Integer.parseInt((String)value);
  }

  public static void save()
  {
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(values().size());
      for (Enumeration e = values().keys(); e.hasMoreElements();)
      {
        String key = (String)e.nextElement();
        out.writeUTF(key);
        out.writeUTF((String)values().get(key));
      }
      Files.writeRecord("prefs", bytes.toByteArray());
    }
    catch (Exception e)
    {
    }
  }
}
