/*
 * On click, makes the receiver editor visible and moves focus to it; the clicked view itself is
 * not used.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;

final class ShowBodyClickListener implements android.view.View.OnClickListener {

    ShowBodyClickListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View v) {
        activity.receiverEditor.setVisibility(View.VISIBLE);
        activity.receiverEditor.requestFocus();
    }

    final MailComposeActivity activity;
}
