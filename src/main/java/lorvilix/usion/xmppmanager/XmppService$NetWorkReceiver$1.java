package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.util.ChatUtils;

/**
 * Restarts the service only when auto-login is on and an existing connection is not authenticated.
 */
class XmppService$NetWorkReceiver$1
  implements Runnable
{
  final XmppService$NetWorkReceiver receiver;

  XmppService$NetWorkReceiver$1(XmppService$NetWorkReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public void run()
  {
    SharedPreferences preferences = this.receiver.service.getSharedPreferences("Wesion_M", 32768);
    boolean autoLogin = preferences.getBoolean("AUTOLOGIN", false);
    if ((autoLogin) && (XmppConnection.getConnection() != null) && (!XmppConnection.getConnection().isAuthenticated()))
    {
      Log.e("XmppService", "开启服务");
      // Clearing the flag first makes XmppService$4 take its reconnect branch when the service
      // starts.
      UsionApplication.isLoggedIn = false;
      this.receiver.service.startService(new Intent(XmppService.instance, XmppService.class));
      ApiClient.getInstance();
      ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:有网络,开启服务");
    }
  }
}
