/*
 * Runnable for the compose screen that unchecks the attachment check box, shows the attachment
 * panel and checks the forward check box when run.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class ResetCheckRunnable implements Runnable {
    final MailComposeActivity activity;

    ResetCheckRunnable(MailComposeActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.attachmentCheckBox.setChecked(false);
        activity.attachmentPanel.setVisibility(View.VISIBLE);
        ((CheckBox) activity.findViewById(R.id.fwd_cb_check)).setChecked(true);
    }

}
