/*
 * Opens the attachment panel. It first unchecks the list toggle, then shows the container and
 * checks the btn_more box.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.R;

final class ShowAttachmentRunnable implements Runnable {
    final OpenQuestionActivity activity;

    ShowAttachmentRunnable(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.attachmentToggle.setChecked(false);
        activity.attachmentContainer.setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) activity.findViewById(R.id.btn_more);
        checkBox.setChecked(true);
    }
}
