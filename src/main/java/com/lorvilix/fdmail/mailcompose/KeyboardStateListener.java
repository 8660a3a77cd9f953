package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.view.KeyboardListener;

final class KeyboardStateListener implements KeyboardListener {

    KeyboardStateListener(MailComposeActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onKeyboardStateChanged(int state) {
        if (state == -3) {
            if (activity.attachmentPanel.getVisibility() == 0)
                activity.attachmentPanel.post(new HideAttachmentPanelRunnable(this));
            if (activity.attachmentList.getVisibility() == 0)
                activity.attachmentCheckBox.setChecked(false);
        }
    }

    final MailComposeActivity activity;
}
