import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A tiny server for the chat tests: the client connects to it through Network, it reads what the
 * client sends and sends messages in the client's framing.
 */
final class ChatTestServer
{
  private ServerSocket server;
  private Socket socket;
  private DataInputStream in;
  private DataOutputStream out;

  /** Connects the client and reads its HELLO and LOGIN. */
  void connect() throws IOException
  {
    this.server = new ServerSocket(0);
    this.server.setSoTimeout(5000);
    System.setProperty("server", "127.0.0.1:" + this.server.getLocalPort());
    Network.getInstance().connectAndLogin();
    this.socket = this.server.accept();
    this.socket.setSoTimeout(5000);
    this.in = new DataInputStream(this.socket.getInputStream());
    this.out = new DataOutputStream(this.socket.getOutputStream());
    read();
    read();
    Game.closeDialog();
  }

  Packet read() throws IOException
  {
    byte command = this.in.readByte();
    byte[] data = new byte[this.in.readInt()];
    this.in.readFully(data);
    return new Packet(command, data);
  }

  /** Sends a message of two UTF strings. */
  void send(byte command, String first, String second) throws IOException
  {
    Packet packet = new Packet(command);
    packet.writer().writeUTF(first);
    packet.writer().writeUTF(second);
    byte[] data = packet.getData();
    this.out.writeByte(command);
    this.out.writeInt(data.length);
    this.out.write(data);
    this.out.flush();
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
