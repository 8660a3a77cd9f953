/*
 * Positive action of the delete-confirmation dialog built by ProfileMenuClickListener; it runs a
 * ProfileDeleteFriendTask on the thread pool.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.DialogCallback;

final class DeleteFriendCallback implements DialogCallback {
    final ProfileMenuClickListener listener;

    DeleteFriendCallback(ProfileMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAction() {
        ProfileDeleteFriendTask task = new ProfileDeleteFriendTask(this.listener.activity);
        // The task's only argument is the JID of the profile being viewed.
        String[] jids = new String[] { this.listener.activity.jid };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jids);
    }
}
