/*
 * Switches the receiver row between editing and summary as focus changes. Gaining focus shows the
 * add button and the editor and hides the summary. Losing focus hides the editor, keeps the
 * button's space with INVISIBLE and rebuilds the summary through updateReceiverSummary.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;

final class CcFocusListener implements android.view.View.OnFocusChangeListener {

    CcFocusListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.addReceiverButton.setVisibility(View.VISIBLE);
            activity.receiverSummary.setVisibility(View.GONE);
            activity.receiverEditor.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.addReceiverButton.setVisibility(View.INVISIBLE);
            activity.receiverSummary.setVisibility(View.VISIBLE);
            activity.receiverEditor.setVisibility(View.GONE);
            activity.updateReceiverSummary();
            return;
        }
    }

    final MailComposeActivity activity;
}
