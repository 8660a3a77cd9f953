package lorvilix.usion.xmppmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.entity.Msg;

/**
 * Dispatches the actions registered in XmppService$4. Each download action starts its own task.
 */
class XmppService$ServiceBroadcast extends BroadcastReceiver
{
  final XmppService service;

  XmppService$ServiceBroadcast(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // Reconnect is tested on its own, outside the else chain below; that chain matches at most one
    // download or room action.
    if ("lorvilix.wesion.xmpp.reconnect".equalsIgnoreCase(action))
    {
      Log.e("XmppService", "reconnect");
      new Thread(new XmppService$ServiceBroadcast$1(this)).start();
    }
    Msg msg;
    // Actions are matched ignoring case.
    if ("lorvilix.wesion.file.download".equalsIgnoreCase(action))
    {
      msg = (Msg)intent.getSerializableExtra("msg");
      // THREAD_POOL_EXECUTOR lets downloads run in parallel instead of queuing on AsyncTask's
      // serial default executor.
      new XmppService$DownLoadTask(this.service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Msg[] { msg });
    }
    else if ("lorvilix.usion.tech.file.download".equalsIgnoreCase(action))
    {
      msg = (Msg)intent.getSerializableExtra("msg");
      new XmppService$TechDownLoadTask(this.service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Msg[] { msg });
    }
    else if ("lorvilix.wesion.muc.downloadfile".equalsIgnoreCase(action))
    {
      msg = (Msg)intent.getSerializableExtra("msg");
      new XmppService$MucDownloadFileAsyncTask(this.service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Msg[] { msg });
    }
    else if ("lorvilix.usion.downloadfile".equalsIgnoreCase(action))
    {
      msg = (Msg)intent.getSerializableExtra("msg");
      new XmppService$TechDownloadFileAsyncTask(this.service).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Msg[] { msg });
    }
    else if ("lorvilix.wesion.muc.getroomlist".equalsIgnoreCase(action))
    {
      // The service instance is passed as the task's context.
      new XmppService$JoinRoomsAsyncTask(this.service, XmppService.instance).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
  }
}
