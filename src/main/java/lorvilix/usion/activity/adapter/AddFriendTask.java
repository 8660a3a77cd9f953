/*
 * Adds a contact on the server in the background and, on success, records it in the local chat
 * database and refreshes the adapter's list. AsyncTask runs onPreExecute on the UI thread to show
 * a loading dialog. It then runs doInBackground off that thread to call XmppService.addUsers, and
 * finally onPostExecute back on the UI thread to dismiss the dialog and report the outcome in a
 * toast.
 */
package lorvilix.usion.activity.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

final class AddFriendTask extends AsyncTask {
    final MailPersonAdapter adapter;
    LoadingDialog progressDialog;
    String jid;
    String nickname;

    public AddFriendTask(MailPersonAdapter adapter, String jid, String nickname) {
        this.adapter = adapter;
        this.jid = jid;
        this.nickname = nickname;
    }

    protected final Object doInBackground(Object[] params) {
        // Uses the same group label that the local record gets on success, so the server entry and
        // the database row carry one group.
        return XmppService.addUsers(this.jid, this.nickname, "未分组");
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        // Dismissed before branching so the dialog closes on both success and failure; it is never
        // null here because AsyncTask runs onPreExecute first.
        this.progressDialog.dismiss();
        if (success) {
            ChatDatabase db = new ChatDatabase(adapter.context, ChatUtils.getUserJid(adapter.context) + ".db");
            FriendEntity friend = new FriendEntity();
            String username = ChatUtils.getUsernameFromJid(this.jid);
            friend.setName(username);
            friend.setNickname(nickname);
            friend.setStatus("离线");
            friend.setGroup("未分组");
            db.saveFriend(friend);
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, "已将联系人" + this.nickname + "/" + username + "添加至通讯录", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.adapter.context, "添加联系人失败", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(success);
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(adapter.context, adapter.context.getResources().getString(R.string.moving_group));
        progressDialog.show();
        super.onPreExecute();
    }
}
