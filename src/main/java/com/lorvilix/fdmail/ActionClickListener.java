/*
 * When the floating view is showing, a click turns it back into an OnlinePlayDialog and removes it
 * from the window. The dialog gets a PlayerCallbackB for this activity.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (BaseActivity.floatingView != null) {
            // The dialog is attached to the last entry of BaseActivity.activityStack, the most
            // recently added activity. It is shown before the floating view is removed.
            activity.noticeAlert = new OnlinePlayDialog(
                    BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1),
                    BaseActivity.isStopped,
                    new PlayerCallbackB(activity));
            activity.noticeAlert.show();
            activity.windowManager.removeView(BaseActivity.floatingView);
            // Clearing the shared static reference makes later clicks do nothing until a floating
            // view is set again.
            BaseActivity.floatingView = null;
        }
    }
}
