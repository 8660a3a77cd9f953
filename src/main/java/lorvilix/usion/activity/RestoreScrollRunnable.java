package lorvilix.usion.activity;

import android.view.View;

/**
 * Prepends the page loaded by LoadMoreTask to the message list on the UI thread and restores the
 * scroll position so the view does not jump.
 */
final class RestoreScrollRunnable
    implements Runnable
{
    final LoadMoreTask task;

    RestoreScrollRunnable(LoadMoreTask loadmoretask)
    {
        super();
        task = loadmoretask;
    }

    public final void run()
    {
        View view = task.chatActivity.messageList.getChildAt(0);
        // If the list has no visible children, the loaded page is not added.
        if(view != null)
        {
            int i = view.getHeight();
            task.chatActivity.messages.addAll(0, task.chatActivity.pageMessages);
            task.chatActivity.messageAdapter.notifyDataSetChanged();
            // For a page of 20, the item at position 21 is placed at an offset equal to the old
            // first row's height.
            task.chatActivity.messageList.setSelectionFromTop(1 + task.chatActivity.pageMessages.size(), i);
        }
    }
}
