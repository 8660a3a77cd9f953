/*
 * Handles the create button of the dialog opened by a long press on a group. It dismisses the
 * dialog and collects the names of the group's friends, leaving out the current user. It then
 * either shows a tip that too few members are present or starts a CreateRoomTask, with the group
 * name as the room name.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;

final class CreateGroupClickListener implements View.OnClickListener {
	final GroupLongClickListener groupLongClickListener;
	final Dialog dialog;
	final String st;
	CreateGroupClickListener(GroupLongClickListener groupLongClickListener, Dialog dialog, String st) {
		this.groupLongClickListener = groupLongClickListener;
		this.dialog = dialog;
		this.st = st;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
		List<FriendEntity> friendsInGroup = this.groupLongClickListener.fragment.dbHelper.getFriendsInGroup(this.st);
		List<String> arrayList = new ArrayList<>();
		for (int i = 0; i < friendsInGroup.size(); i++) {
			if (!friendsInGroup.get(i).getName().equals(ChatUtils.getUsername(this.groupLongClickListener.fragment.hostActivity))) {
				arrayList.add(friendsInGroup.get(i).getName());
			}
		}
		// The +1 counts the creator. A group holding the user and one friend gives 1 + 1 = 2 and
		// shows the tip, while two other friends give 3 and create the room.
		if (arrayList.size() + 1 < 3) {
			new DialogBuilder(this.groupLongClickListener.fragment.hostActivity).setTitle(R.string.app_name).setMessage(R.string.tip_group_create).setPositiveButton((DialogCallback) null).show();
		} else {
			new CreateRoomTask(this.groupLongClickListener.fragment, (ArrayList) arrayList, this.st).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
}
