/*
 * Runs when the user confirms a friend deletion and starts a DeleteFriendTask on the thread pool.
 * The task gets the friend's name, the group position and that group's name. The group name is
 * read from the adapter at confirmation, not when the dialog was built.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

final class DeleteFriendConfirmListener implements DialogCallback {
    final DeleteFriendListener deleteFriendListener;
    final String name;
    final int groupPosition;

    DeleteFriendConfirmListener(DeleteFriendListener deleteFriendListener, String name, int groupPosition) {
        this.deleteFriendListener = deleteFriendListener;
        this.name = name;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onAction() {
        new DeleteFriendTask(this.deleteFriendListener.fragment, this.name, this.groupPosition,
                this.deleteFriendListener.fragment.contactAdapter.getGroupName(this.groupPosition)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
