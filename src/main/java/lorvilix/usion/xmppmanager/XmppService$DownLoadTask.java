package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

/**
 * Marks the message with STATUS[4], broadcasts it, then downloads the file in the background.
 */
class XmppService$DownLoadTask extends AsyncTask<Msg, String, Void>
{
  final XmppService service;

  XmppService$DownLoadTask(XmppService service)
  {
    this.service = service;
  }

  @Override
  protected Void doInBackground(Msg... msgs)
  {
    // Opens its own database on the worker thread rather than using the service's dbHelper.
    ChatDatabase database = new ChatDatabase(this.service, ChatUtils.getUserJid(this.service.getApplicationContext()) + ".db");
    Msg msg = msgs[0];
    msg.setStatus(Msg.STATUS[4]);
    // The status is saved and broadcast before downloading, so the UI shows the new state at once.
    // The row is keyed by the sender's username.
    database.updateMessage(msg, ChatUtils.getUsernameFromJid(msg.getSender()));
    Intent intent = new Intent();
    intent.setAction("lorvilix.wesion.chat.filestatus.update");
    intent.putExtra("msg", msg);
    this.service.sendBroadcast(intent);
    this.service.downLoad(msg.getFileUrl(), msg.getFilePath(), msg.getFileSize(), msg.getSender(), msg, database);
    return null;
  }
}
