/*
 * The client's socket session with the server, one current instance at a time, replaced through
 * newSession, which closes the old one first. Callers add packets to a queue with send, and the
 * Writer thread takes them off in order and writes each as command byte, int length and data. The
 * Reader thread reads the same framing and passes each message to Network.onMessage. Both loops
 * run only while active is true, so it must be set before their threads start. close clears the
 * flags, empties the queue and closes the streams, which ends both threads.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.io.SocketConnection;

/**
 * The socket session with the game server. ServerConnector opens it; a writer thread sends the
 * queued packets and a reader thread hands each received packet to Network.onMessage.
 * Framing of each message both ways: [byte command][int length][length bytes].
 */
public final class NetworkClient
{
  /**
   * Hears whether the connection came up.
   */
  public interface Listener
  {
    void onConnected();

    void onConnectionFailed();
  }

  /**
   * Created at class load so that the first newSession call also has a session to close.
   */
  private static NetworkClient instance = new NetworkClient();
  public SocketConnection socket;
  public DataInputStream input;
  public DataOutputStream output;
  public Listener listener;
  public boolean connecting;
  public boolean active;
  public boolean connected;
  public boolean closed;
  public long connectStartTime;
  private long lastActivity;
  private Thread watchdogThread;
  private Thread inputThread;
  private Thread outputThread;
  /**
   * Packets waiting for the writer; send, close and Writer all lock this same object.
   */
  private final Vector queue = new Vector();
  private final Runnable inputTask = new Reader();
  private final Runnable outputTask = new Writer();

  public static NetworkClient getInstance()
  {
    return instance;
  }

  /**
   * Closes the current session and makes a fresh one current; its threads start in ServerConnector.
   */
  public static NetworkClient newSession()
  {
    // Closing first stops the old session's threads: active goes false and its closed streams make
    // any blocked read or write fail.
    instance.close();
    instance = new NetworkClient();
    return instance;
  }

  public static void setWatchdogThread(NetworkClient client, Thread thread)
  {
    client.watchdogThread = thread;
  }

  public static Thread getWatchdogThread(NetworkClient client)
  {
    return client.watchdogThread;
  }

  public static void setInputThread(NetworkClient client, Thread thread)
  {
    client.inputThread = thread;
  }

  public static Thread getInputThread(NetworkClient client)
  {
    return client.inputThread;
  }

  public static void setOutputThread(NetworkClient client, Thread thread)
  {
    client.outputThread = thread;
  }

  public static Thread getOutputThread(NetworkClient client)
  {
    return client.outputThread;
  }

  public static Runnable getInputTask(NetworkClient client)
  {
    return client.inputTask;
  }

  public static Runnable getOutputTask(NetworkClient client)
  {
    return client.outputTask;
  }

  public static void setLastActivity(NetworkClient client, long time)
  {
    client.lastActivity = time;
  }

  /**
   * Queues the packet for the writer thread.
   */
  public static void send(NetworkClient client, Packet packet)
  {
    synchronized (client.queue)
    {
      client.queue.addElement(packet);
      // Wakes the writer if it is waiting on an empty queue.
      client.queue.notifyAll();
    }
  }

  public final void close()
  {
    // The flags are cleared before the streams close, so Reader's catch sees connected as false
    // and reports no disconnect for a close made on purpose.
    this.closed = true;
    this.active = false;
    this.connecting = false;
    this.connected = false;
    synchronized (this.queue)
    {
      // Unsent packets are dropped, and the woken writer re-checks active and leaves its loop.
      this.queue.removeAllElements();
      this.queue.notifyAll();
    }
    try
    {
      if (this.input != null)
        this.input.close();
    }
    catch (Exception e)
    {
    }
    try
    {
      if (this.output != null)
        this.output.close();
    }
    catch (Exception e)
    {
    }
    try
    {
      if (this.socket != null)
        this.socket.close();
    }
    catch (Exception e)
    {
    }
  }

  private final class Writer
    implements Runnable
  {
    public final void run()
    {
      try
      {
        while (NetworkClient.this.active)
        {
          Packet packet;
          synchronized (NetworkClient.this.queue)
          {
            if (NetworkClient.this.queue.isEmpty())
            {
              // The continue re-checks active as well as the queue, so a wake-up from close ends
              // the loop and any other wake-up with nothing queued just waits again.
              NetworkClient.this.queue.wait();
              continue;
            }
            packet = (Packet)NetworkClient.this.queue.elementAt(0);
            NetworkClient.this.queue.removeElementAt(0);
          }
          // The write happens outside the lock, so callers of send are not held up by socket I/O.
          byte[] data = packet.getData();
          // For example, a packet with command 24 and one int is sent as byte 24, int 4, then
          // those 4 data bytes.
          NetworkClient.this.output.writeByte(packet.command);
          NetworkClient.this.output.writeInt(data.length);
          NetworkClient.this.output.write(data);
          NetworkClient.this.output.flush();
        }
      }
      catch (Exception e)
      {
        // A failed write closes the whole session, which also ends the reader.
        close();
      }
    }
  }

  private final class Reader
    implements Runnable
  {
    public final void run()
    {
      try
      {
        while (NetworkClient.this.active)
        {
          byte command = NetworkClient.this.input.readByte();
          byte[] data = new byte[NetworkClient.this.input.readInt()];
          NetworkClient.this.input.readFully(data);
          try
          {
            // Handlers run on this thread, so a slow one delays every message after it.
            Network.getInstance().onMessage(new Packet(command, data));
          }
          catch (RuntimeException e)
          {
            // A fault in handling one message does not end the session.
            e.printStackTrace();
          }
        }
      }
      catch (Exception e)
      {
        // A connection lost while in use is reported; one closed on purpose is not.
        boolean lost = NetworkClient.this.connected;
        // close sets connected to false, which is why its value is kept in lost beforehand.
        close();
        if (lost)
          Network.getInstance().onDisconnected();
      }
    }
  }
}
