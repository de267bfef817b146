import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * A tiny game server for the tests: the client connects to it through Network, it reads what the
 * client sends and sends messages in the client's framing ([byte command][int length][payload]).
 */
final class TestServer
{
  private ServerSocket server;
  private Socket socket;
  DataInputStream in;
  private DataOutputStream out;
  /** Whether next() and sent() leave out the image requests (REQUEST_MODEL to MONSTER_IMAGES). */
  boolean skipImages;

  /** Connects the client and reads its HELLO and LOGIN; returns the LOGIN. */
  Packet connect() throws IOException
  {
    this.server = new ServerSocket(0);
    this.server.setSoTimeout(5000);
    System.setProperty("server", "127.0.0.1:" + this.server.getLocalPort());
    Network.getInstance().connectAndLogin();
    this.socket = this.server.accept();
    this.socket.setSoTimeout(8000);
    this.in = new DataInputStream(this.socket.getInputStream());
    this.out = new DataOutputStream(this.socket.getOutputStream());
    assertEquals("packet -27 first", -27, read().command);
    Packet login = read();
    assertEquals(Network.LOGIN, login.command);
    Game.closeDialog();
    return login;
  }

  Packet read() throws IOException
  {
    byte command = this.in.readByte();
    byte[] data = new byte[this.in.readInt()];
    this.in.readFully(data);
    return new Packet(command, data);
  }

  private boolean skipped(Packet p)
  {
    return this.skipImages && p.command >= Network.REQUEST_MODEL && p.command <= Network.MONSTER_IMAGES;
  }

  /** The next packet the client sent. */
  Packet next() throws IOException
  {
    Packet p = read();
    while (skipped(p))
      p = read();
    return p;
  }

  /** The packets the client sent before the FLUSH this sends now. */
  Vector sent() throws IOException
  {
    Network.getInstance().sendFlush();
    Vector packets = new Vector();
    for (Packet p = read(); p.command != Network.FLUSH; p = read())
      if (!skipped(p))
        packets.addElement(p);
    return packets;
  }

  void send(int command, ByteArrayOutputStream data) throws IOException
  {
    byte[] bytes = data.toByteArray();
    this.out.writeByte(command);
    this.out.writeInt(bytes.length);
    this.out.write(bytes);
    this.out.flush();
  }

  /** A chat line: the sender's name and the text. */
  void send(int command, String from, String text) throws IOException
  {
    send(command, chat(from, text));
  }

  /** Hands the message to the client's handler on this thread, as its reader thread would. */
  void receive(int command, ByteArrayOutputStream data)
  {
    Network.getInstance().onMessage(new Packet((byte)command, data.toByteArray()));
  }

  void receive(int command, String from, String text) throws IOException
  {
    receive(command, chat(from, text));
  }

  private static ByteArrayOutputStream chat(String from, String text) throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeUTF(from);
    d.writeUTF(text);
    return buf;
  }

  /** A map with the id and zone (pos) and columns x rows empty tiles. */
  static ByteArrayOutputStream map(int id, int zone, int columns, int rows) throws IOException
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(buf);
    d.writeInt(id);
    d.writeInt(zone);
    d.writeInt(0);
    d.writeShort(0);
    d.writeUTF("map " + id);
    d.writeShort(columns);
    d.writeShort(rows);
    d.write(new byte[columns * rows]);
    d.writeShort(0);
    d.writeShort(0);
    return buf;
  }

  void close() throws IOException
  {
    NetworkClient.getInstance().close();
    if (this.socket != null)
      this.socket.close();
    if (this.server != null)
      this.server.close();
  }
}
