/*
 * Shows or hides the attachment list from a checkbox. Unchecking hides the list at once. Checking
 * first hides the soft keyboard and then posts AttachmentToggleRunnable, which shows the list 300
 * ms later.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.CompoundButton;

final class AttachmentToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    AttachmentToggleListener(MailComposeActivity mailcomposeactivity) {
        activity = mailcomposeactivity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.getCurrentFocus() != null)
                activity.hideSoftInput(activity.getCurrentFocus());
            activity.attachmentList.postDelayed(new AttachmentToggleRunnable(this), 300L);
            return;
        } else {
            activity.attachmentList.setVisibility(View.GONE);
            return;
        }
    }

    final MailComposeActivity activity;
}
