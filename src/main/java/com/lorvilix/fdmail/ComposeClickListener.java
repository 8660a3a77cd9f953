/*
 * Opens MailComposeActivity from the activity's context and closes the shared menu popup.
 */
package com.lorvilix.fdmail;

import android.content.Intent;
import android.view.View;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;

final class ComposeClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ComposeClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, MailComposeActivity.class);
        // Request code 1 identifies this launch when its result comes back to the activity.
        activity.startActivityForResult(intent, 1);
        BaseActivity.menuPopup.dismiss();
    }
}
