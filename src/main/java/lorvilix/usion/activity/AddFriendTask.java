/*
 * Adds a contact on the XMPP server from the profile screen and, on success, saves it in the local
 * database and updates the profile UI. onPreExecute creates the loading dialog that onPostExecute
 * dismisses, so the task has to run through the normal AsyncTask sequence. doInBackground ignores
 * its varargs and uses the username and nickname given to the constructor.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

final class AddFriendTask extends AsyncTask<String, Void, Boolean> {
    LoadingDialog progressDialog;
    final ProfileActivity activity;
    String username;
    String nickname;

    public AddFriendTask(ProfileActivity activity,
            String username, String nickname) {
        this.activity = activity;
        this.username = username;
        this.nickname = nickname;
    }

    @Override
    protected final Boolean doInBackground(String... args) {
        // Runs off the UI thread. The group literal is the same one stored on the local entity
        // below, so the server and local copies name the same group.
        return Boolean.valueOf(XmppService.addUsers(this.username, this.nickname,
                "未分组"));
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        progressDialog.dismiss();
        if (result) {
            FriendEntity entity = new FriendEntity();
            // username may be a full JID, so only its user part is stored as the name and shown in
            // the toast.
            String name = ChatUtils.getUsernameFromJid(this.username);
            entity.setName(name);
            entity.setNickname(this.nickname);
            entity.setStatus("离线");
            entity.setGroup("未分组");
            this.activity.database.saveFriend(entity);
            Toast.makeText(
                    this.activity.context,
                    "已将联系人" + this.nickname + "/" + name
                            + "添加至通讯录", 0).show();
            // If the dropdown menu already exists, its delete entry is revealed, since
            // ProfileMenuClickListener hides it for people who are not contacts.
            this.activity.updateButtons();
            if (this.activity.tipPopup != null)
                this.activity.tipPopup.getContentView()
                        .findViewById(R.id.delete_btn)
                        .setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this.activity.context, "添加联系人失败", Toast.LENGTH_SHORT)
                    .show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.activity.context, this.activity.context.getResources().getString(R.string.create_group_process));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
