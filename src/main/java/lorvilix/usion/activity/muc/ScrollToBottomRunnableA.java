package lorvilix.usion.activity.muc;

import android.view.View;

/**
 * Moves the message list to its end, then stores the first visible position and the first child's
 * top offset in the activity.
 */
final class ScrollToBottomRunnableA implements Runnable {
    private final MultiUserChatActivity activity;

    ScrollToBottomRunnableA(MultiUserChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.messageList.setSelection(activity.msgList.size());
        activity.savedFirstPos = activity.messageList.getFirstVisiblePosition();
        if (activity.messageList.getCount() > 0) {
            View view = activity.messageList.getChildAt(0);
            // If no child is laid out yet, savedTopOffset keeps its previous value.
            if (view != null) {
                activity.savedTopOffset = view.getTop();
            }
        }
    }
}
