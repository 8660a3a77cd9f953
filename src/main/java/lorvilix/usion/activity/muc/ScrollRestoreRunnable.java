/*
 * Posted by LoadMoreHistoryTask to prepend the loaded page to msgList and restore the scroll
 * position relative to the old first row.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class ScrollRestoreRunnable implements Runnable
{

    final LoadMoreHistoryTask task;

    public final void run()
    {
        View view = task.activity.mucMessageList.getChildAt(0);
        // If the list has no child view yet, the page is not added at all.
        if(view != null)
        {
            // The height is read before the adapter changes. Position 1 + pageMsgs.size(), for
            // example 21 after a 20-message page, is then placed that many pixels from the top.
            int i = view.getHeight();
            task.activity.msgList.addAll(0, task.activity.pageMsgs);
            task.activity.messageAdapter.notifyDataSetChanged();
            task.activity.mucMessageList.setSelectionFromTop(1 + task.activity.pageMsgs.size(), i);
        }
    }

    ScrollRestoreRunnable(LoadMoreHistoryTask task_loadmorehistorytask)
    {
        task = task_loadmorehistorytask;
    }
}
