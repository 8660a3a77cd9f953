/*
 * Deletes a friend from the roster off the main thread, then updates the local database and
 * reloads the contact list. doInBackground returns -1 on failure, 0 when the friend was removed
 * from the roster entirely, and 1 when only one roster group was dropped from the friend's groups;
 * onPostExecute picks the database change by that code. A loading dialog is shown in onPreExecute
 * and dismissed for each of the three codes.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;

public final class DeleteFriendTask extends AsyncTask<Void, Void, Integer> {
    final ContactFragment fragment;
    String groupName;
    int groupPosition;
    LoadingDialog progressDialog;
    String userName;

    public DeleteFriendTask(ContactFragment fragment, String userName, int groupPosition, String groupName) {
        this.fragment = fragment;
        this.userName = userName;
        this.groupName = groupName;
        this.groupPosition = groupPosition;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        // Positions below headerGroupCount are roster groups, where deleting may only mean leaving
        // that group; letter sections remove the friend outright.
        if (this.groupPosition < this.fragment.headerGroupCount) {
            ArrayList<String> groups = this.fragment.dbHelper.getGroupsOfFriend(this.userName);
            if (groups.size() == 1) {
                return XmppService.removeUser(ChatUtils.toUserJid(this.userName)) ? Integer.valueOf(0) : Integer.valueOf(-1);
            } else if (groups.size() > 1) {
                // For a friend in Work and Family deleted from Work, the roster entry is given
                // just Family and the result is 1; a friend with no groups in the database gives
                // -1.
                groups.remove(this.groupName);
                if (XmppService.addUserToGroup(ChatUtils.toUserJid(this.userName), groups.toArray(new String[groups.size()]))) {
                    return Integer.valueOf(1);
                }
                return Integer.valueOf(-1);
            } else {
                return Integer.valueOf(-1);
            }
        } else if (XmppService.removeUser(ChatUtils.toUserJid(this.userName))) {
            return Integer.valueOf(0);
        } else {
            return Integer.valueOf(-1);
        }
    }

    @Override
    protected final void onPostExecute(Integer result) {
        switch (result) {
            case -1:
                this.progressDialog.dismiss();
                Toast.makeText(this.fragment.hostActivity, "删除好友失败", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                // Code 0 deletes the friend from the database, code 1 only its membership in
                // groupName.
                this.fragment.dbHelper.deleteFriend(this.userName);
                this.fragment.queryContacts();
                this.progressDialog.dismiss();
                break;
            case 1:
                this.fragment.dbHelper.deleteFriendInGroup(this.userName, this.groupName);
                this.fragment.queryContacts();
                this.progressDialog.dismiss();
                break;
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new LoadingDialog(this.fragment.hostActivity, this.fragment.hostActivity.getResources().getString(R.string.progress_dialog_msg_deleting));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
