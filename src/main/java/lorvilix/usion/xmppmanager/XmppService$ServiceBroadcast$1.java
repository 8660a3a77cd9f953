package lorvilix.usion.xmppmanager;

/**
 * Runs reconnection off the thread that delivered the broadcast.
 */
class XmppService$ServiceBroadcast$1
  implements Runnable
{
  final XmppService$ServiceBroadcast broadcast;

  XmppService$ServiceBroadcast$1(XmppService$ServiceBroadcast broadcast)
  {
    this.broadcast = broadcast;
  }

  @Override
  public void run()
  {
    this.broadcast.service.reconnection();
  }
}
