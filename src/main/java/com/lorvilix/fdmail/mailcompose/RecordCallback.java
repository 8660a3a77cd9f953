/*
 * Receives voice recorder events for the compose screen. A finished recording becomes an
 * AttachmentEntity that is appended to attachments and uploaded at once by its own
 * AttachmentUploadTask, which is also kept in uploadTasks. The attachment checkbox is then shown,
 * checked and relabelled with the new count. A touch on the recorder checks that checkbox, closes
 * a visible attachment panel through onClickAttachment and hides the soft keyboard.
 */
package com.lorvilix.fdmail.mailcompose;

import android.view.View;
import android.os.AsyncTask;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.ixretro.util.LogUtil;

import java.io.File;

import lorvilix.usion.util.ChatUtils;

final class RecordCallback implements com.ixretro.record.esion.RecordCallback {

    RecordCallback(MailComposeActivity mailcomposeactivity) {
        activity = mailcomposeactivity;
    }

    @Override
    public final void onRecordFinished(String absolutePath, int tapetime) {
        LogUtil.log("RECORD!!!", (new StringBuilder("finished!!!!!!!!!! save to ")).append(absolutePath).toString());
        AttachmentEntity attachmententity = new AttachmentEntity();
        attachmententity.setFilePath(absolutePath);
        attachmententity.setTapeTime(tapetime);
        attachmententity.setFileName(activity.buildVoiceFileName(absolutePath, tapetime));
        // The size is the file's length in bytes at this moment, or 0 if the file does not exist.
        attachmententity.setAdjunctSize((new File(absolutePath)).length());
        activity.attachments.add(attachmententity);
        String cookie = ChatUtils.getCookie(activity.activityContext);
        AttachmentUploadTask attachmentuploadtask = new AttachmentUploadTask(activity.activityContext, activity.attachmentAdapter, cookie);
        activity.uploadTasks.add(attachmentuploadtask);
        // The adapter is refreshed before the upload starts, so the new row is shown while the
        // task runs.
        activity.attachmentAdapter.notifyDataSetChanged();
        // THREAD_POOL_EXECUTOR lets several recordings upload in parallel instead of waiting
        // behind each other.
        attachmentuploadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AttachmentEntity[] {
            attachmententity
        });
        activity.attachmentCheckBox.setVisibility(View.VISIBLE);
        activity.attachmentCheckBox.setChecked(true);
        activity.attachmentCheckBox.setText(activity.getString(R.string.label_attachment_list, Integer.valueOf(activity.attachments.size())));
    }

    @Override
    public final void onTouch() {
        if (!activity.attachmentCheckBox.isChecked())
            activity.attachmentCheckBox.setChecked(true);
        if (activity.attachmentPanel.getVisibility() == View.VISIBLE)
            activity.onClickAttachment(activity.findViewById(R.id.btn_attachments));
        if (activity.getCurrentFocus() != null)
            activity.hideSoftInput(activity.getCurrentFocus());
    }

    final MailComposeActivity activity;

}
