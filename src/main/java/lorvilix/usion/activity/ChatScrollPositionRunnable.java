/*
 * Deferred task that moves the message list to its end, then records the first visible position in
 * savedPosition and the top offset of the first child in savedTop.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ChatScrollPositionRunnable
    implements Runnable
{

    final ChatActivity activity;

    ChatScrollPositionRunnable(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void run()
    {
        activity.messageList.setSelection(activity.messages.size());
        activity.savedPosition = activity.messageList.getFirstVisiblePosition();
        if (activity.messageList.getCount() > 0)
        {
            View view = activity.messageList.getChildAt(0);
            // savedTop keeps its old value when the list is empty or has no child laid out yet.
            if (view != null)
            {
                activity.savedTop = view.getTop();
            }
        }
    }
}
