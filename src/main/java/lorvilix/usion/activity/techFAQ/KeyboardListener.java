/*
 * Collapses the attachment panel and list in the question activity when the view library reports a
 * keyboard state change.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

final class KeyboardListener implements com.lorvilix.view.KeyboardListener {
    final OpenQuestionActivity activity;

    KeyboardListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    /**
     * 状态为 -3 时收起附件面板和附件列表
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        if (state == -3) {
            if (activity.attachmentContainer.getVisibility() == View.VISIBLE) {
                // Hiding is posted rather than done at once, so it runs on a later pass of the
                // main thread.
                activity.attachmentContainer.post(new HidePanelRunnable(this));
            }
            if (activity.attachmentList.getVisibility() == View.VISIBLE) {
                // The list is collapsed only through the toggle's checked state, not by changing
                // the list's visibility here.
                activity.attachmentToggle.setChecked(false);
            }
        }
    }
}
