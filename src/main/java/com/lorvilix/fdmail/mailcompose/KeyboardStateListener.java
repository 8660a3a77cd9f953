/*
 * Reacts to keyboard state changes reported through KeyboardListener, and only state -3 acts. It
 * closes a visible attachment panel through a posted HideAttachmentPanelRunnable, and unchecks the
 * attachment checkbox when the attachment list is showing.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import com.lorvilix.view.KeyboardListener;

final class KeyboardStateListener implements KeyboardListener {

    KeyboardStateListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onKeyboardStateChanged(int state) {
        if (state == -3) {
            if (activity.attachmentPanel.getVisibility() == View.VISIBLE)
                activity.attachmentPanel.post(new HideAttachmentPanelRunnable(this));
            if (activity.attachmentList.getVisibility() == View.VISIBLE)
                activity.attachmentCheckBox.setChecked(false);
        }
    }

    final MailComposeActivity activity;
}
