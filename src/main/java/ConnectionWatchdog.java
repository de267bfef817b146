/**
 * Closes a connection that is not up within TIMEOUT ms and tells the listener it failed.
 */
public final class ConnectionWatchdog
  implements Runnable
{
  public static final long TIMEOUT = 10000L;
  private final ServerConnector connector;

  ConnectionWatchdog(ServerConnector connector)
  {
    this.connector = connector;
  }

  public final void run()
  {
    NetworkClient client = this.connector.client;
    long start = System.currentTimeMillis();
    while (System.currentTimeMillis() - start < TIMEOUT)
    {
      if (client.connected || client.closed)
        return;
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
    if (!client.connected && !client.closed)
    {
      // The listener is taken off first, so a late failure in ServerConnector reports nothing.
      NetworkClient.Listener listener = client.listener;
      client.listener = null;
      client.close();
      if (listener != null)
        listener.onConnectionFailed();
    }
  }
}
