package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.entity.FriendEntity;

/**
 * Delete icon handler that removes this friend from the group through RemoveGroupMemberTask on the
 * thread pool executor.
 */
final class FriendDeleteClickListener implements View.OnClickListener{
	final GroupMemberListAdapter adapter;
	final FriendEntity friend;
    FriendDeleteClickListener(GroupMemberListAdapter adapter,FriendEntity friend){
    	this.adapter = adapter;
    	this.friend = friend;
    }
	@Override
	public void onClick(View view) {
			new RemoveGroupMemberTask(adapter.activity,friend).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
