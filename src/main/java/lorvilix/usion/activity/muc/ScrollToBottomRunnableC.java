/*
 * Scrolls the group message list down to its end and saves the landing position and offset in the
 * activity's savedFirstPos and savedTopOffset.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class ScrollToBottomRunnableC implements Runnable {
    private final MultiUserChatActivity activity;

    ScrollToBottomRunnableC(MultiUserChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mucMessageList.setSelection(activity.msgList.size());
        activity.savedFirstPos = activity.mucMessageList.getFirstVisiblePosition();
        if (activity.mucMessageList.getCount() > 0) {
            View view = activity.mucMessageList.getChildAt(0);
            // A null first child leaves savedTopOffset as it was; otherwise its top is the pixel
            // offset of savedFirstPos.
            if (view != null) {
                activity.savedTopOffset = view.getTop();
            }
        }
    }
}
