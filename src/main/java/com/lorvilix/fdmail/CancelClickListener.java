/*
 * Closes the mail notice dialog. It first cancels the activity's dismiss timer, when one exists,
 * so that timer cannot dismiss the dialog again later.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BaseActivity activity;

    CancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.dismissTimer != null) {
            activity.dismissTimer.cancel();
        }
        activity.mailNoticeDialog.dismiss();
    }
}
