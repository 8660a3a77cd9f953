package lorvilix.usion.xmppmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.util.NetworkUtil;
import lorvilix.usion.util.ChatUtils;

/**
 * Reacts to connectivity broadcasts. It records availability on the service and reports each
 * change through sendCrashReport.
 */
class XmppService$NetWorkReceiver extends BroadcastReceiver
{
  final XmppService service;

  XmppService$NetWorkReceiver(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean available = NetworkUtil.isNetworkAvailable(XmppService.instance);
    if (available)
    {
      this.service.isNetWorkAvailable = true;
      Log.e("XmppService", "有网络");
      ApiClient.getInstance();
      ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:有网络");
      // The preference and connection checks run on a new thread, not inside onReceive.
      new Thread(new XmppService$NetWorkReceiver$1(this)).start();
    }
    else
    {
      this.service.isNetWorkAvailable = false;
      Log.e("XmppService", "无网络");
      ApiClient.getInstance();
      ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:无网络");
      // Losing the network clears the logged-in flag, so the next service start reconnects.
      UsionApplication.isLoggedIn = false;
    }
  }
}
