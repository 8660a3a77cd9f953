/*
 * Avatar click handler in the group member list. In edit mode it removes the friend from the group
 * through RemoveGroupMemberTask on the thread pool executor; outside edit mode, taps do nothing.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.entity.FriendEntity;

final class FriendAvatarClickListener implements View.OnClickListener {
	final GroupMemberListAdapter adapter;
	final FriendEntity friend;

	FriendAvatarClickListener(GroupMemberListAdapter adapter,FriendEntity friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View view) {
		if (adapter.activity.isEditMode) {
			new RemoveGroupMemberTask(adapter.activity,friend).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
