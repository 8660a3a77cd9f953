/*
 * Delayed runnable posted by SoftInputToggleListener. It scrolls the message list to the end, then
 * records the first visible position and its top offset in savedPosition and savedTop.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ScrollToBottomTask implements Runnable
{
    final SoftInputToggleListener owner;

    ScrollToBottomTask(SoftInputToggleListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // messages.size() is one past the last message index, and selecting it is meant to reach
        // the bottom.
        this.owner.activity.messageList.setSelection(this.owner.activity.messages.size());
        this.owner.activity.savedPosition = this.owner.activity.messageList.getFirstVisiblePosition();
        if (this.owner.activity.messageList.getCount() > 0)
        {
            View view = this.owner.activity.messageList.getChildAt(0);
            // If no row is laid out yet, savedTop keeps its old value.
            if (view != null)
                this.owner.activity.savedTop = view.getTop();
        }
    }
}
