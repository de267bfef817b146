/*
 * Runnable that opens the socket for a NetworkClient and sets up its streams and its reader and
 * writer threads, writing straight into the client's fields. It starts a watchdog thread first,
 * then records the connect time and sets the flags. Once the streams and threads are running, it
 * sends a packet of type -27, marks the client connected and tells the listener. Any failure
 * closes the client and calls onConnectionFailed.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ServerConnector
  implements Runnable
{
  private final String url;
  final NetworkClient client;

  ServerConnector(NetworkClient client, String url)
  {
    this.client = client;
    this.url = url;
  }

  public final void run()
  {
    try
    {
      NetworkClient.setWatchdogThread(this.client, new Thread(new ConnectionWatchdog(this)));
      NetworkClient.getWatchdogThread(this.client).start();
      this.client.connectStartTime = System.currentTimeMillis();
      this.client.connecting = true;
      this.client.active = true;
      this.client.socket = ((SocketConnection)Connector.open(this.url));
      this.client.output = this.client.socket.openDataOutputStream();
      this.client.input = this.client.socket.openDataInputStream();
      NetworkClient.setInputThread(this.client, new Thread(NetworkClient.getInputTask(this.client)));
      NetworkClient.setOutputThread(this.client, new Thread(NetworkClient.getOutputTask(this.client)));
      NetworkClient.getInputThread(this.client).start();
      NetworkClient.getOutputThread(this.client).start();
      NetworkClient.setLastActivity(this.client, System.currentTimeMillis());
      NetworkClient.send(this.client, new Packet((byte)-27));
      this.client.connecting = false;
      this.client.connected = true;
      if (this.client.listener != null)
        this.client.listener.onConnected();
      return;
    }
    catch (Exception e)
    {
      this.client.close();
      if (this.client.listener != null)
        this.client.listener.onConnectionFailed();
    }
  }
}
