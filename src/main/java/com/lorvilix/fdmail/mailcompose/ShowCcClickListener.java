/*
 * On click, makes the carbon-copy editor visible and moves focus to it; the clicked view itself is
 * not used.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;

final class ShowCcClickListener implements android.view.View.OnClickListener {

    ShowCcClickListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View v) {
        activity.carbonCopyEditor.setVisibility(View.VISIBLE);
        activity.carbonCopyEditor.requestFocus();
    }

    final MailComposeActivity activity;
}
