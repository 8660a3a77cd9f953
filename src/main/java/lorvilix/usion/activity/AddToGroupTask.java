/*
 * Adds the contact activity.jid to the groups checked on MoveGroupActivity, plus a new group when
 * a name is typed in the search box, then mirrors the result in the local database. onPreExecute
 * shows a loading dialog, addToGroup runs in the background and returns a code, and onPostExecute
 * dismisses the dialog and acts on that code. The code is 0 when the typed group already exists on
 * the roster, 1 on success, and 2 when adding the new group throws.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;

final class AddToGroupTask extends AsyncTask<Void, Void, Integer> {

    final MoveGroupActivity activity;
    LoadingDialog progressDialog;
    String groupName;

    AddToGroupTask(MoveGroupActivity activity) {
        this.activity = activity;
        // Trimmed, so a box holding only spaces counts as empty and takes the branch that adds no
        // new group.
        this.groupName = activity.searchBox.getText().toString().trim();
    }

    private Integer addToGroup() {
        if (!groupName.equals("")) {
            try {
                Roster roster = XmppConnection.getConnection().getRoster();
                RosterGroup rosterGroup = roster.getGroup(groupName);
                if (rosterGroup != null) {
                    return 0;
                } else {
                    // The new name joins the checked groups before the push, so the server
                    // receives, for example, ["Family", "Work"] when "Family" was checked and
                    // "Work" was typed; only after that is the group stored locally.
                    activity.groups.add(groupName);
                    pushGroupToServer();
                    activity.database3.addGroup(groupName);
                }
            } catch (Exception e) {
                return 2;
            }
        } else {
            // With no typed name, the checked groups are sent as they are; if none are checked,
            // the contact is placed in "未分组" so the server call is never given an empty array.
            if (activity.groups.size() > 0) {
                pushGroupToServer();
            } else {
                activity.groups.add("未分组");
                pushGroupToServer();
            }
        }
        return 1;
    }

    private void pushGroupToServer() {
        XmppService.addUserToGroup(activity.jid, activity.groups.toArray(new String[activity.groups.size()]));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return addToGroup();
    }

    @Override
    protected void onPostExecute(Integer result) {
        progressDialog.dismiss();
        switch (result) {
            case 0:
                AlertHelper.showAlert(activity.context, activity.getResources().getString(R.string.error_title), activity.getResources().getString(R.string.group_exists));
                break;
            case 1:
                Toast.makeText(activity.context, "选择分组成功", Toast.LENGTH_SHORT).show();
                // 保存至本地缓存
                for (int i = 0; i < activity.groups.size(); i++) {
                    FriendEntity entity = new FriendEntity();
                    String username = ChatUtils.getUsernameFromJid(activity.jid);
                    entity.setName(username);
                    entity.setNickname(activity.database3.getFriendNickname(username));
                    entity.setGroup(activity.groups.get(i));
                    entity.setStatus("离线");
                    // Deleting the contact's row for this group before saving keeps one cached row
                    // per contact and group when the contact was already in it.
                    activity.database3.deleteFriendInGroup(ChatUtils.getUsernameFromJid(activity.jid), entity.getGroup());
                    activity.database3.saveFriend(entity);
                }
                activity.finish();
                break;
            case 2:
                AlertHelper.showAlert(activity.context, "错误提示", "选择分组失败");
                break;
            case 3:
                AlertHelper.showAlert(activity.context, "错误提示", "请新建分组或选择分组");
                break;
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity.context, activity.context.getResources().getString(R.string.moving_group));
        progressDialog.show();
        super.onPreExecute();
    }
}
