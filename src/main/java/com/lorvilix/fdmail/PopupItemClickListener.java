/*
 * Asks for logout confirmation in an alert with a cancel button, with AlertOkCallback as the
 * confirm handler. It closes the shared menu popup right after the alert is shown.
 */
package com.lorvilix.fdmail;

import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;

final class PopupItemClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PopupItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialogBuilder(activity.activityContext)
                .setTitle(R.string.mail_logout)
                .setMessage(R.string.mail_logout_confirm)
                .withCancelButton()
                .setOnConfirmListener(new AlertOkCallback(this))
                .show();
        BaseActivity.menuPopup.dismiss();
    }
}
