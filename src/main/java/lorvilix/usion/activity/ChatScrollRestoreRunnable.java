/*
 * Deferred task with the same steps as ChatScrollPositionRunnable: it moves the message list to
 * its last message, then saves the first visible position and the first child's top offset for a
 * later restore.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ChatScrollRestoreRunnable
    implements Runnable
{

    final ChatActivity activity;

    ChatScrollRestoreRunnable(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void run()
    {
        activity.messageList.setSelection(activity.messages.size());
        activity.savedPosition = activity.messageList.getFirstVisiblePosition();
        if (activity.messageList.getCount() > 0)
        {
            // getChildAt(0) is the first visible row, so savedTop becomes its offset inside the
            // list.
            View view = activity.messageList.getChildAt(0);
            if (view != null)
            {
                activity.savedTop = view.getTop();
            }
        }
    }
}
