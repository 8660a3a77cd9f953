package lorvilix.usion.xmppmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lorvilix.usion.util.LoginUtil;

/**
 * On the connected broadcast from XmppService$4, it sets the URL type, starts the login task, then
 * requests mail on a new thread.
 */
class XmppService$ConnectedReceiver extends BroadcastReceiver
{
  final XmppService service;

  XmppService$ConnectedReceiver(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("lorvilix.wesion.connection_connected"))
    {
      LoginUtil loginUtil = LoginUtil.getInstance(XmppService.instance);
      // The URL type is set before startLoginTask, which runs right after it.
      this.service.setUrlType(context);
      loginUtil.startLoginTask();
      new Thread(new XmppService$ConnectedReceiver$1(this, loginUtil)).start();
    }
  }
}
