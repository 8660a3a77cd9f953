package lorvilix.usion.xmppmanager;

import lorvilix.usion.util.LoginUtil;

/**
 * Requests mail off the main thread. Any failure is only printed.
 */
class XmppService$ConnectedReceiver$1
  implements Runnable
{
  final XmppService$ConnectedReceiver receiver;
  final LoginUtil loginUtil;

  XmppService$ConnectedReceiver$1(XmppService$ConnectedReceiver receiver, LoginUtil loginUtil)
  {
    this.receiver = receiver;
    this.loginUtil = loginUtil;
  }

  @Override
  public void run()
  {
    try
    {
      LoginUtil.requestMail();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
