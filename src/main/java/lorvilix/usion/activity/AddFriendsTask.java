/*
 * Adds a batch of friends to the group being edited. The background step sends each friend's group
 * list to the XMPP server with this group appended, and builds a matching FriendEntity for each
 * one. The UI-thread step then saves those entities locally and reloads the member list. The
 * loading dialog opened in onPreExecute is closed in onPostExecute. The friends list is filled off
 * the UI thread and read only after doInBackground has returned.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;

final class AddFriendsTask extends AsyncTask{
	final EditGroupSaveActivity activity;
	LoadingDialog progressDialog;
    ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
    
    AddFriendsTask(EditGroupSaveActivity activity){
    	this.activity = activity;
    }
	@Override
	protected Object doInBackground(Object... params) {
		Boolean result;
		try {
			// params[0] must be the ArrayList of user names to add.
			ArrayList<String> list = (ArrayList<String>) params[0];
			for (int i = 0; i < list.size(); i++) {
				String name=list.get(i);
				String userJid = ChatUtils.toUserJid(name);
				ArrayList<String> groups = activity.database.getGroupsOfFriend(name);
				// The server call takes the friend's complete group set, so the existing groups
				// are sent with this group appended: a friend in [Work] added to Family gets
				// [Work, Family].
				groups.add(activity.groupName);
				XmppService.addUserToGroup(userJid,
						groups.toArray(new String[groups.size()]));
				FriendEntity friend = new FriendEntity();
				friend.setName(name);
				friend.setNickname(activity.database.getFriendNickname(name));
				friend.setStatus("离线");
				friend.setGroup(activity.groupName);
				friends.add(friend);
			}
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean r = (Boolean) result;
		progressDialog.dismiss();
		// Entities reach the database only on success. If any step threw, none of the built
		// entities are saved, though earlier server calls in the loop have already run.
		if (r) {
			for (int i =0;i<friends.size();i++) {
				FriendEntity f = friends.get(i);
				activity.database.saveFriend(f);
			}
			activity.members.clear();
			activity.members.addAll(activity.database
					.getFriendsInGroup(activity.groupName));
			activity.memberAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity.context,
					"添加联系人失败", 0).show();
		}
		super.onPostExecute(r);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context,"正在添加联系人...");
		progressDialog.show();
		super.onPreExecute();
	}
}
