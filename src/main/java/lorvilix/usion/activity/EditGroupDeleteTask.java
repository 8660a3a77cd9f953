/*
 * Deletes the group being edited. The background step walks the group's members: a friend held by
 * this group alone is removed from the server roster, and the others are moved out of it, with
 * each change mirrored in the local database. Result 0 means every member was handled, the roster
 * group is dropped, and onPostExecute deletes the local group and closes the screen. Result -1
 * means a server call failed and a toast is shown. The loading dialog from onPreExecute is
 * dismissed in onPostExecute.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.xmppmanager.XmppService;

import java.util.ArrayList;
import java.util.List;

final class EditGroupDeleteTask extends AsyncTask{

	final EditGroupSaveActivity activity;
	LoadingDialog progressDialog;
	
	EditGroupDeleteTask(EditGroupSaveActivity activity){
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		Integer result = 0;
		List<FriendEntity> members = activity.database.getFriendsInGroup(activity.groupName);
		if (members.size() > 0) {
			for (int i = 0; i < members.size(); i++) {
				ArrayList<String> list = activity.database.getGroupsOfFriend(members.get(i).getName());
				// Only one group is taken to mean this group, so the friend is deleted entirely
				// instead of regrouped.
				if (list.size() == 1) {
					if (XmppService.removeUser(members.get(i).getJid())) {
						activity.database.deleteFriend(members.get(i).getName());
					} else {
						result = -1;
						// Stops at the first failed server call; members already handled stay
						// changed on the server and locally.
						break;
					}
				} else {
					// Removing this group from, for example, [Work, Family] sends [Family] as the
					// friend's full group set.
					list.remove(activity.groupName);
					if (XmppService.addUserToGroup(members.get(i).getJid(),
							list.toArray(new String[list.size()]))) {
						activity.database.deleteFriendInGroup(members.get(i).getName(),
								activity.groupName);
					} else {
						result = -1;
						break;
					}
				}
			}
		}
		if (result == 0) {
			// The emptied group leaves the roster too, as in DeleteGroupTask.
			XmppService.roster.removeEmptyGroup(activity.groupName);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object r) {
		Integer result = (Integer)r;
		progressDialog.dismiss();
		switch (result) {
		case 0:
			activity.database.deleteGroup(activity.groupName);
			activity.finish();
			break;
		case -1:
			Toast.makeText(activity.context,
					"删除分组失败", 0).show();
			break;
		default:
			break;
		}

		super.onPostExecute(r);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(activity.context, activity.context
				.getResources().getString(R.string.tips_data_loading));
		progressDialog.show();
	}
}
