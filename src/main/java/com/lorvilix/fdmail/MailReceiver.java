/*
 * Handles the app's mail broadcasts. The unread-mail action shows the mail popup with the sent
 * entity and count, and the cookie-failure action calls onDownloadSuccess.
 */
package com.lorvilix.fdmail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvilix.fdmail.entity.MailEntity;

final class MailReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    MailReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared ignoring case, and a missing unreadcount extra defaults to 1.
        if ("usion.action.POST_UNREADmAIL".equalsIgnoreCase(action)) {
            MailEntity entity = (MailEntity) intent.getSerializableExtra("MailEntity");
            int unreadCount = intent.getIntExtra("unreadcount", 1);
            activity.showMailPopup(entity, unreadCount);
        } else if ("usion.action.COOKIE_FAILURE".equalsIgnoreCase(action)) {
            activity.onDownloadSuccess();
        }
    }
}
