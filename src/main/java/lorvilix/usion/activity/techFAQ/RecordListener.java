/*
 * Connects the voice recorder to the question activity. onTouch prepares the screen before
 * recording: it checks the attachment toggle, closes the attachment panel through the activity's
 * own click handler, and hides the soft keyboard. onRecordFinished turns the saved file into an
 * attachment entity, adds it to the list, starts its upload and updates the toggle label with the
 * new count.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import com.ixretro.util.LogUtil;

import java.io.File;

final class RecordListener implements com.ixretro.record.esion.RecordCallback {
    final OpenQuestionActivity activity;

    RecordListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch() {
        if (!activity.attachmentToggle.isChecked()) {
            activity.attachmentToggle.setChecked(true);
        }
        if (activity.attachmentContainer.getVisibility() == View.VISIBLE) {
            // Reuses the btn_more click handler, so the panel closes the same way a user tap would
            // close it.
            View checkBox = activity.findViewById(R.id.btn_more);
            activity.onClickAttachment(checkBox);
        }
        if (activity.getCurrentFocus() != null) {
            activity.hideSoftInput(activity.getCurrentFocus());
        }
    }

    /**
     * 录音结束后加入附件列表
     */
    @Override
    public void onRecordFinished(String filePath, int duration) {
        LogUtil.log("RECORD!!!", "finished!!!!!!!!!! save to " + filePath);
        TechAttachmentEntity attachment = new TechAttachmentEntity();
        attachment.setPath(filePath);
        attachment.setTapeTime(duration);
        attachment.setFileName(OpenQuestionActivity.buildRecordName(activity, filePath, duration));
        File file = new File(filePath);
        // File.length returns 0 for a missing file, so the size then becomes 0 instead of raising
        // an error.
        attachment.setSize(file.length());
        attachment.setResult(true);
        // The row is added and the adapter notified before the upload starts, so the entry shows
        // at once. The label count then includes the new entry.
        activity.attachments.add(attachment);
        activity.attachmentAdapter.notifyDataSetChanged();
        activity.uploadAttachment(attachment);
        activity.attachmentToggle.setVisibility(View.VISIBLE);
        activity.attachmentToggle.setChecked(true);
        activity.attachmentToggle.setText(activity.getString(R.string.text_chat_attachment, activity.attachments.size()));
    }
}
