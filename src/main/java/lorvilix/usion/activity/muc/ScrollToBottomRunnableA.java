/*
 * Scrolls the group message list to its end and stores where it landed in the activity's
 * savedFirstPos and savedTopOffset.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class ScrollToBottomRunnableA implements Runnable {
    private final MultiUserChatActivity activity;

    ScrollToBottomRunnableA(MultiUserChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mucMessageList.setSelection(activity.msgList.size());
        activity.savedFirstPos = activity.mucMessageList.getFirstVisiblePosition();
        if (activity.mucMessageList.getCount() > 0) {
            // The first visible row's top is the pixel offset that goes with savedFirstPos; an
            // empty list leaves savedTopOffset unchanged.
            View view = activity.mucMessageList.getChildAt(0);
            if (view != null) {
                activity.savedTopOffset = view.getTop();
            }
        }
    }
}
