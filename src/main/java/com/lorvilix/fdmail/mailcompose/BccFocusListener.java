/*
 * Switches the carbon-copy row between editing and summary as focus changes. Gaining focus shows
 * the add button and the editor and hides the summary. Losing focus hides the editor, keeps the
 * button's space with INVISIBLE and rebuilds the summary through updateCcSummary.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;

final class BccFocusListener implements android.view.View.OnFocusChangeListener {

    BccFocusListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.addCarbonCopyButton.setVisibility(View.VISIBLE);
            activity.carbonCopySummary.setVisibility(View.GONE);
            activity.carbonCopyEditor.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.addCarbonCopyButton.setVisibility(View.INVISIBLE);
            activity.carbonCopySummary.setVisibility(View.VISIBLE);
            activity.carbonCopyEditor.setVisibility(View.GONE);
            activity.updateCcSummary();
            return;
        }
    }

    final MailComposeActivity activity;
}
