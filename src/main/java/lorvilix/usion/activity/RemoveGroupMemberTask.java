/*
 * Removes one friend from the group being edited. If this is their only group, the background step
 * deletes them from the server roster; otherwise it resends their group set without this group.
 * Result 0 or 1 tells onPostExecute which local database change to make before it reloads the
 * member list, and -1 shows a failure toast. Each of these results closes the loading dialog
 * opened in onPreExecute.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;

final class RemoveGroupMemberTask extends AsyncTask{
	FriendEntity friend;
	final EditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	
	public RemoveGroupMemberTask(EditGroupSaveActivity activity,FriendEntity friend){
		this.activity = activity;
		this.friend = friend;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Stays -1 when a server call fails or when the friend belongs to no group at all.
		Integer result = -1;
		ArrayList<String> list = activity.database.getGroupsOfFriend(friend.getName());
		// 如果该好友只属于该组，则删除好友；否则更新好友的分组情况
		if (list.size() == 1) {
			if (XmppService.removeUser(friend.getJid())) {
				result = 0; // 删除好友
			}
		} else if (list.size() > 1) {
			// For example, [Work, Family] minus Work sends [Family] as the friend's full group
			// set.
			list.remove(activity.groupName);
			if (XmppService.addUserToGroup(friend.getJid(),
					list.toArray(new String[list.size()]))) {
				result = 1; // 更新好友分组
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object r) {
		Integer result = (Integer)r;
		switch (result) {
		case 0:
			activity.database.deleteFriend(friend.getName());
			activity.members.clear();
			activity.members.addAll(activity.database
					.getFriendsInGroup(activity.groupName));
			activity.memberAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
			break;
		case 1:
			activity.database.deleteFriendInGroup(friend.getName(), activity.groupName);
			activity.members.clear();
			activity.members.addAll(activity.database
					.getFriendsInGroup(activity.groupName));
			activity.memberAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
			break;
		case -1:
			progressDialog.dismiss();
			Toast.makeText(activity.context,
					"删除好友失败", 0).show();
			break;
		default:
			break;
		}
		super.onPostExecute(r);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context,activity.context.getResources().getString(R.string.tips_data_loading));
		progressDialog.show();
		super.onPreExecute();
	}
}
