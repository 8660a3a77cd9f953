/*
 * Runs on the UI thread after a download finishes. It marks the entity successful with its path
 * under appDir and adds a null slot to uploadTasks, keeping its indices in step with the tiles. It
 * then applies the readonly flag, refreshes the tile and queues the entity in pendingAttachments.
 */
package com.lorvilix.fdmail.fragment;

import lorvilix.usion.app.UsionApplication;

final class AttachmentDownloadDoneRunnable implements Runnable {
    final AttachmentDownloadThread task;


    AttachmentDownloadDoneRunnable(AttachmentDownloadThread task)
    {
        this.task = task;
    }

    @Override
    public final void run() {
        System.out.println(this.task.fileName + "----" + this.task.index);
        this.task.entity.setSuccess(true);
        this.task.entity.setFilePath(UsionApplication.appDir + this.task.fileName);
        this.task.fragment.uploadTasks.add(null);
        this.task.entity.setReadonly(this.task.readonly);
        this.task.fragment.updateAttachmentView(this.task.entity);
        if (this.task.entity.isSuccess()) {
            this.task.fragment.pendingAttachments.add(this.task.entity);
        }
    }
}
