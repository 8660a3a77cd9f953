/*
 * Sends a message to one JID off the UI thread through the activity's messageSender.sendGroupFile.
 * The returned Boolean goes to onPostExecute, which, like onPreExecute, only defers to the base
 * class.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;

final class ForwardMessageTask extends AsyncTask<Void, Void, Boolean> {
  String jid;
  Msg msg;
  final RepostActivity activity;

  public ForwardMessageTask(RepostActivity activity, String jid, Msg msg) {
    this.activity = activity;
    this.jid = jid;
    this.msg = msg;
  }

  @Override
  protected final Boolean doInBackground(Void[] params) {
    return this.activity.messageSender.sendGroupFile(this.jid, this.msg);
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
