/*
 * Runs when the user confirms deleting an attachment. It lowers the fragment's counters, drops the
 * entry at the saved index from attachments, the entity from pendingAttachments and the tile from
 * the container, and cancels the upload task at that index before rebuilding the result. The index
 * was captured when the dialog opened, so it must still match attachments and uploadTasks at
 * confirm time.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import org.json.JSONArray;

final class AttachmentDeleteConfirmListener implements DialogClickListener {
    final AttachmentDeleteClickListener clickListener;
    final int index;
    final AttachmentEntity entity;
    final View view;


    AttachmentDeleteConfirmListener(AttachmentDeleteClickListener clickListener, int index, AttachmentEntity entity, View view)
    {
        this.clickListener = clickListener;
        this.index = index;
        this.entity = entity;
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        clickListener.fragment.totalCount--;
        // A successful entry is charged back to remoteCount and anything else to failCount, read
        // before the entry is removed below.
        if (clickListener.fragment.attachments.get(index).isSuccess()) {
            clickListener.fragment.remoteCount--;
        } else {
            clickListener.fragment.failCount--;
        }
        clickListener.fragment.attachments.remove(index);
        clickListener.fragment.pendingAttachments.remove(entity);
        clickListener.fragment.attachmentContainer.removeView(view);
        // uploadTasks holds one slot per attachment (null for downloaded ones), so the same index
        // picks this entry's task; the task is interrupted only if not yet cancelled, and any
        // exception is printed while the deletion continues.
        try {
            AttachmentUploadTask task = clickListener.fragment.uploadTasks.get(index);
            if (task != null) task.cancel(!task.isCancelled());
            clickListener.fragment.uploadTasks.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clickListener.fragment.host != null) {
            AttachmentCallback callback = clickListener.fragment.host;
        }

        clickListener.fragment.filesJson = new JSONArray();

        clickListener.fragment.reportResult();
    }
}
