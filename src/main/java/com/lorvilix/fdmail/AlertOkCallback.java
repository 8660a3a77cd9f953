/*
 * Confirm handler for the logout alert built by PopupItemClickListener. On confirm it cancels the
 * notification of the parent listener's activity.
 */
package com.lorvilix.fdmail;

import android.content.Context;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class AlertOkCallback implements DialogClickListener {
    final PopupItemClickListener parent;

    AlertOkCallback(PopupItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        parent.activity.cancelNotification();
        Context context = parent.activity.activityContext;
        String url = MyApplication.logoutUrl;
    }
}
