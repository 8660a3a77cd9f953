/*
 * Adds a contact on a background thread and, on success, records them locally and opens the
 * conversation. onPreExecute shows a loading dialog, and doInBackground calls
 * XmppService.addUsers. Back on the UI thread, onPostExecute saves a FriendEntity and a greeting
 * Msg through the owning ContactListAdapter's dbHelper, refreshes the list, broadcasts the message
 * and shows a toast. The dialog created in onPreExecute is dismissed whether or not the add
 * succeeded.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

final class ContactAddFriendTask extends AsyncTask {
    final ContactListAdapter owner;
    String jid;
    LoadingDialog progressDialog;
    String nickname;

    public ContactAddFriendTask(ContactListAdapter owner, String jid, String nickname) {
        super();
        this.owner = owner;
        this.jid = jid;
        this.nickname = nickname;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The result is boxed so onPostExecute can cast it back; the group string passed here is
        // the same one stored on the saved FriendEntity.
        return Boolean.valueOf(XmppService.addUsers(this.jid, this.nickname, "未分组"));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            FriendEntity friendInfor = new FriendEntity();
            // The local name is the username part of the jid, and it is also the key under which
            // the greeting message is saved.
            String usernameFromJid = ChatUtils.getUsernameFromJid(this.jid);
            friendInfor.setName(usernameFromJid);
            friendInfor.setNickname(this.nickname);
            friendInfor.setStatus("离线");
            friendInfor.setGroup("未分组");
            owner.dbHelper.saveFriend(friendInfor);
            owner.notifyDataSetChanged();
            Msg msg = new Msg(this.jid, "我们已经是好友了，现在开始对话吧", "IN", Msg.MSG_TYPE[9], Msg.TYPE[0], null, System.currentTimeMillis());
            msg.setStatus(Msg.STATUS[0]);
            // The row id returned by saveMessage is set on the message before the broadcast, so
            // receivers get the stored row.
            msg.setRowid(owner.dbHelper.saveMessage(msg, usernameFromJid));
            Intent intent = new Intent();
            intent.setAction("lorvilix.usion.chat.receivedmessage");
            intent.putExtra("msg", msg);
            owner.context.sendBroadcast(intent);
            Toast.makeText(owner.context, "已将联系人" + this.nickname + "/" + usernameFromJid + "添加至通讯录", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, "添加联系人失败", Toast.LENGTH_SHORT).show();
        }
        // progressDialog is assigned only in onPreExecute, which AsyncTask runs before this
        // method.
        this.progressDialog.dismiss();
        super.onPostExecute(obj);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(owner.context, owner.context.getResources().getString(R.string.moving_group));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
