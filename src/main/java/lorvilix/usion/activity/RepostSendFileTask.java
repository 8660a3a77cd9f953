/*
 * Sends a chat file message on a background thread through the activity's messageSender. The
 * message, recipient and body are fixed at construction. The Boolean result reaches onPostExecute,
 * which only calls the superclass.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;

final class RepostSendFileTask extends AsyncTask<Void, Void, Boolean> {
  Msg msg;
  String recipient;
  String body;
  final RepostActivity activity;

  public RepostSendFileTask(RepostActivity activity, Msg msg, String recipient, String body) {
    this.activity = activity;
    this.msg = msg;
    this.recipient = recipient;
    this.body = body;
  }

  @Override
  protected final Boolean doInBackground(Void[] params) {
    return this.activity.messageSender.sendChatFile(this.msg, this.recipient, this.body);
  }

  @Override
  protected final void onPostExecute(Boolean result) {
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
