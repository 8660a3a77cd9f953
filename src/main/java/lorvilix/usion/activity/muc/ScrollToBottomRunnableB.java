/*
 * Moves the group message list to its last entry, then keeps the resulting first visible position
 * and that row's top in savedFirstPos and savedTopOffset.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class ScrollToBottomRunnableB implements Runnable {
    private final MultiUserChatActivity activity;

    ScrollToBottomRunnableB(MultiUserChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mucMessageList.setSelection(activity.msgList.size());
        activity.savedFirstPos = activity.mucMessageList.getFirstVisiblePosition();
        if (activity.mucMessageList.getCount() > 0) {
            // getChildAt(0) is the first visible row, so its top pairs with savedFirstPos; with no
            // rows the old offset is kept.
            View view = activity.mucMessageList.getChildAt(0);
            if (view != null) {
                activity.savedTopOffset = view.getTop();
            }
        }
    }
}
