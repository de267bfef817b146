import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message to or from the server: a command byte and its data. On the wire a message is
 * [byte command][int length][length bytes of data] (see NetworkClient).
 */
public final class Packet
{
  public final byte command;
  private byte[] data;
  private ByteArrayOutputStream buffer;
  private DataOutputStream writer;
  private DataInputStream reader;

  /**
   * A message to send; its data is written through writer().
   */
  public Packet(byte command)
  {
    this.command = command;
  }

  /**
   * A received message; its data is read through reader().
   */
  public Packet(byte command, byte[] data)
  {
    this.command = command;
    this.data = data;
  }

  public final DataOutputStream writer()
  {
    if (this.writer == null)
    {
      this.buffer = new ByteArrayOutputStream();
      this.writer = new DataOutputStream(this.buffer);
    }
    return this.writer;
  }

  public final DataInputStream reader()
  {
    if (this.reader == null)
      this.reader = new DataInputStream(new ByteArrayInputStream(getData()));
    return this.reader;
  }

  public final byte[] getData()
  {
    if (this.buffer != null)
      return this.buffer.toByteArray();
    if (this.data == null)
      this.data = new byte[0];
    return this.data;
  }
}
