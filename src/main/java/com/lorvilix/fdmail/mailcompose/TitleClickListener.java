/*
 * Passes title clicks to the activity's onClickTitle, handing over the clicked view unchanged.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;

final class TitleClickListener implements android.view.View.OnClickListener {

    TitleClickListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View v) {
        activity.onClickTitle(v);
    }

    final MailComposeActivity activity;
}
