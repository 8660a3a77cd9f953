/*
 * Delayed step of AttachmentToggleListener that replaces the attachment panel with the attachment
 * list. It unchecks the btn_attachments checkbox and hides the panel before making the list
 * visible.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.widget.CheckBox;

import com.lorvilix.fdmail.R;

final class AttachmentToggleRunnable implements Runnable {

    AttachmentToggleRunnable(AttachmentToggleListener attachmenttogglelistener) {
        toggleListener = attachmenttogglelistener;
    }

    public final void run() {
        CheckBox checkbox = (CheckBox)toggleListener.activity.findViewById(R.id.btn_attachments);
        checkbox.setChecked(false);
        toggleListener.activity.attachmentPanel.setVisibility(View.GONE);
        toggleListener.activity.attachmentList.setVisibility(View.VISIBLE);
    }

    final AttachmentToggleListener toggleListener;
}
