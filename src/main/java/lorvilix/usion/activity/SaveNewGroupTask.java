/*
 * Creates a roster group named from NewGroupActivity's search box, then refreshes the friend cache
 * and closes the activity. With friends selected it adds each of them to the group, and with none
 * it creates the group empty. onPreExecute reads the name and shows a loading dialog on the UI
 * thread before createOrSaveGroup runs in the background, publishProgress relabels the dialog, and
 * onPostExecute dismisses it and acts on the returned code. createOrSaveGroup returns -1 on
 * success, 2 when the group already exists and 3 when any exception is thrown.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;

import java.util.ArrayList;

final class SaveNewGroupTask extends AsyncTask<String, Integer, Integer> {

    final NewGroupActivity activity;
    String groupName;
    LoadingDialog progressDialog;
    /**
     * Written both by the background method and by onProgressUpdate; onPostExecute switches on the
     * returned value, not on this field.
     */
    int resultCode = 0;

    SaveNewGroupTask(NewGroupActivity activity) {
        this.activity = activity;
    }

    private Integer createOrSaveGroup() {
        try {
            Roster roster = XmppConnection.getConnection().getRoster();
            // 如果分组已存在，提示用户重命名分组
            RosterGroup rosterGroup = roster.getGroup(groupName);
            if (rosterGroup != null) {
                resultCode = 2;
                return resultCode;
            }
            // 有选中的联系人则将其加入分组，否则创建空分组
            if (activity.selectedFriends.size() != 0) {
                publishProgress(1);

                for (int i = 0; i < activity.selectedFriends.size(); i++) {
                    // Each friend's groups come from the local database and the new name is
                    // appended, so the server receives the full set and existing groups are kept:
                    // a friend cached in ["Family"] is sent ["Family", "Work"].
                    ArrayList<String> groupsArray = activity.database.getGroupsOfFriend(activity.selectedFriends.get(i).getName());
                    groupsArray.add(groupName);
                    XmppService.addUserToGroup(activity.selectedFriends.get(i).getJid(), groupsArray.toArray(new String[groupsArray.size()]));
                }
            } else {
                publishProgress(0);
                XmppConnection.getConnection().getRoster().createGroup(groupName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 3;
            return resultCode;
        }
        resultCode = -1;
        return resultCode;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return createOrSaveGroup();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The dialog shown in onPreExecute is dismissed whatever the outcome.
        progressDialog.dismiss();
        switch (result) {
            case -1:
                Toast.makeText(activity.context, "保存成功", Toast.LENGTH_SHORT).show();
                // 保存缓存: rewritten from the roster, which holds the new group, so a row the
                // roster update has already written is not added a second time
                XmppService.instance.saveFriendsInfo();
                activity.finish();
                break;

            case 0:
                AlertHelper.showAlert(activity.context, "错误提示", "创建分组失败");
                break;

            case 1:
                AlertHelper.showAlert(activity.context, "错误提示", "添加联系人失败");
                break;

            case 2:
                AlertHelper.showAlert(activity.context, activity.getResources().getString(R.string.error_title), activity.getResources().getString(R.string.group_exists));
                break;

            case 3:
                AlertHelper.showAlert(activity.context, "错误提示", "保存失败");
                break;
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Editable editable = activity.searchEditText.getText();
        groupName = editable.toString().trim();
        progressDialog = new LoadingDialog(activity.context, activity.context.getResources().getString(R.string.moving_group));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread after publishProgress; 0 marks the empty-group path and 1 the path
        // that adds friends.
        resultCode = values[0];
        switch (values[0]) {
            case 0:
                progressDialog.setMessage("正在创建分组...");
                break;
            case 1:
                progressDialog.setMessage("正在添加联系人...");
                break;
        }

        super.onProgressUpdate(values);
    }
}
