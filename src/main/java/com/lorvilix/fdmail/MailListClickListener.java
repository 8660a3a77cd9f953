/*
 * Opens MailListActivity for the mail shown in the notice dialog, passing the unread count and the
 * mail entity. It then stops the auto-dismiss timer and closes the notice dialog.
 */
package com.lorvilix.fdmail;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.image.ActivityStack;

final class MailListClickListener implements View.OnClickListener {
    final int unreadCount;
    final MailEntity mailEntity;
    final BaseActivity activity;

    MailListClickListener(BaseActivity activity, int unreadCount, MailEntity mailEntity) {
        this.activity = activity;
        this.unreadCount = unreadCount;
        this.mailEntity = mailEntity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, MailListActivity.class);
        intent.putExtra("unreadcount", unreadCount);
        intent.putExtra("MailEntity", mailEntity);

        // The back label is the text of the R.id.title view in ActivityStack's top activity. If
        // that activity has no such view, the mail_back string is used.
        TextView titleView = (TextView) ActivityStack.getTopActivity().findViewById(R.id.title);
        String defaultBack = activity.getResources().getString(R.string.mail_back);
        String backText = titleView != null ? titleView.getText().toString() : defaultBack;

        // When the notice was raised from a MailListActivity, that activity is finished and no
        // back label is passed, so the new list takes its place.
        if (activity.activityContext instanceof MailListActivity) {
            ((MailListActivity) activity.activityContext).finish();
        } else {
            intent.putExtra("back", backText);
        }

        activity.startActivity(intent);
        // The timer is cancelled before the dismiss so it cannot dismiss the dialog a second time.
        if (activity.dismissTimer != null) {
            activity.dismissTimer.cancel();
        }
        activity.mailNoticeDialog.dismiss();
    }
}
