/*
 * Runs from the list's message queue after LoadHistoryTask finishes and reads the page the task
 * stored in activity.pageMessages.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

// Prepends the loaded messages and keeps the scroll position
final class RestoreScrollRunnable implements Runnable {
    final LoadHistoryTask task;

    RestoreScrollRunnable(LoadHistoryTask loadHistoryTask) {
        this.task = loadHistoryTask;
    }

    @Override
    public final void run() {
        View childAt = task.activity.messageList.getChildAt(0);
        if (childAt != null) {
            int height = childAt.getHeight();
            task.activity.messages.addAll(0, task.activity.pageMessages);
            task.activity.chatAdapter.notifyDataSetChanged();
            // The first child's height becomes the top offset, and the selection moves to
            // pageMessages.size() + 1, for example 21 after 20 loaded rows. With no child view,
            // the page is not added.
            task.activity.messageList.setSelectionFromTop(task.activity.pageMessages.size() + 1, height);
        }
    }
}
