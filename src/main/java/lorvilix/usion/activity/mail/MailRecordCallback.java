/*
 * Handles voice-recorder events on the mail screen. When a recording finishes and the QUICK_RECORD
 * preference is off, a VoiceReplyTask starts. Otherwise the file becomes a new attachment that is
 * listed, uploaded at once and counted on the quick-record checkbox. A touch on the recorder
 * closes whichever of the more panel or the attachment panel is open.
 */
package lorvilix.usion.activity.mail;

import android.os.AsyncTask;

import android.view.View;
import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.ixretro.record.esion.RecordCallback;
import com.ixretro.util.LogUtil;

import java.io.File;

final class MailRecordCallback implements RecordCallback
{
    final MailDetailActivity activity;
    
    MailRecordCallback(final MailDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onRecordFinished(final String filePath, final int seconds) {
        LogUtil.debug("RECORD!!!", "finished!!!!!!!!!! save to " + filePath);
        // QUICK_RECORD defaults to true, so the quick-attachment path runs until the preference is
        // stored as false.
        if (!this.activity.getSharedPreferences("FDMAIL", 32768).getBoolean("QUICK_RECORD", true)) {
            new VoiceReplyTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        final AttachmentEntity attachmentEntity = new AttachmentEntity();
        attachmentEntity.setFilePath(filePath);
        attachmentEntity.setTapeTime(seconds);
        // The recorded length in seconds is stored on the attachment and also feeds the generated
        // file name.
        attachmentEntity.setFileName(MailDetailActivity.buildVoiceFileName(this.activity, filePath, seconds));
        attachmentEntity.setAdjunctSize(new File(filePath).length());
        this.activity.attachments.add(attachmentEntity);
        final String cookie = ChatUtils.getCookie(this.activity.context);
        final AttachmentUploadTask attachmentUploadTask = new AttachmentUploadTask(this.activity.context, this.activity.attachmentAdapter, cookie);
        this.activity.uploadTasks.add(attachmentUploadTask);
        // The adapter is refreshed before execute, so the new attachment is listed while its
        // upload runs; the task is also kept in uploadTasks.
        this.activity.attachmentAdapter.notifyDataSetChanged();
        attachmentUploadTask.execute(new AttachmentEntity[] { attachmentEntity });
        this.activity.quickRecordCheck.setVisibility(View.VISIBLE);
        this.activity.quickRecordCheck.setChecked(true);
        // The label shows the total attachment count, which includes every quick recording added
        // so far.
        this.activity.quickRecordCheck.setText(this.activity.getString(R.string.mail_quick_record_count, new Object[] { this.activity.attachments.size() }));
    }
    
    @Override
    public final void onTouch() {
        // The more panel is checked first, and only one panel is toggled per touch, through the
        // same handler as its button.
        if (this.activity.moreLayout.getVisibility() == View.VISIBLE) {
            this.activity.onClickMore(this.activity.findViewById(R.id.ibtn_more));
            return;
        }
        if (this.activity.attachFrame.getVisibility() == View.VISIBLE) {
            this.activity.onClickMore(this.activity.findViewById(R.id.ibtn_attachment));
        }
    }
}
