package lorvilix.usion.activity.adapter;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.util.ChatUtils;

final class InviteClickListener implements View.OnClickListener {
  final ContactListAdapter owner;
  
  final String[] row;
  
  InviteClickListener(ContactListAdapter owner, String[] row) {
    this.owner = owner;
    this.row = row;
  }
  
  /**
   * Runs ContactAddFriendTask on the shared thread pool, so invitations can run in parallel instead of one
   * after another. It passes the full jid and the nickname.
   */
  public void onClick(View view) {
    (new ContactAddFriendTask(owner, ChatUtils.toUserJid(row[0]), row[1])).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
