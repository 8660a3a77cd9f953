/*
 * Posted by KeyboardStateListener to close the attachment panel. It unchecks the btn_attachments
 * checkbox and then hides the panel, running on the panel's message queue.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class HideAttachmentPanelRunnable implements Runnable {

    HideAttachmentPanelRunnable(KeyboardStateListener keyboardstatelistener) {
        listener = keyboardstatelistener;
    }

    public final void run() {
        CheckBox checkbox = (CheckBox)listener.activity.findViewById(R.id.btn_attachments);
        checkbox.setChecked(false);
        listener.activity.attachmentPanel.setVisibility(View.GONE);
    }

    final KeyboardStateListener listener;
}
