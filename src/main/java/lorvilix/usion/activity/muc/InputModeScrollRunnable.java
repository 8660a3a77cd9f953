/*
 * Scrolls the group message list to its end and stores the landing point in the activity's
 * savedFirstPos and savedTopOffset. InputModeSwitchListener posts it after switching input mode.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class InputModeScrollRunnable implements Runnable {
    private final InputModeSwitchListener parent;

    InputModeScrollRunnable(InputModeSwitchListener inputmodeswitchlistener) {
        super();
        parent = inputmodeswitchlistener;
    }

    @Override
    public final void run() {
        parent.activity.mucMessageList.setSelection(parent.activity.msgList.size());
        parent.activity.savedFirstPos = parent.activity.mucMessageList.getFirstVisiblePosition();
        if (parent.activity.mucMessageList.getCount() > 0) {
            // The first visible row's top is the pixel offset that pairs with savedFirstPos.
            View view = parent.activity.mucMessageList.getChildAt(0);
            if (view != null) {
                parent.activity.savedTopOffset = view.getTop();
            }
        }
    }
}
