/*
 * Resets the question form's attachment area. It unchecks the btn_more check box, hides the
 * attachment container and shows the attachment list, reaching the activity through the
 * OpenQuestionCheckListener it is given.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;
import android.widget.CheckBox;

/**
 * 重置相关View，取消选择按钮等
 */
final class ResetViewTask implements Runnable {
    final OpenQuestionCheckListener owner;

    ResetViewTask(OpenQuestionCheckListener checkListener) {
        this.owner = checkListener;
    }

    @Override
    public final void run() {
        // the form's attachment-panel box (ckb_attachment) is btn_more, which ShowAttachmentRunnable checks
        ((CheckBox) this.owner.activity.findViewById(lorvilix.usion.R.id.btn_more)).setChecked(false);

        this.owner.activity.attachmentContainer.setVisibility(View.GONE);
        this.owner.activity.attachmentList.setVisibility(View.VISIBLE);
    }
}
