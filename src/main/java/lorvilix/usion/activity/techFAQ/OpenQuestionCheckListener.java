/*
 * Shows or hides the attachment panel as its toggle changes. When unchecked, the panel is hidden
 * at once.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;
import android.widget.CompoundButton;

final class OpenQuestionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OpenQuestionActivity activity;

    OpenQuestionCheckListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // 先收起软键盘再显示
            if(this.activity.getCurrentFocus() != null) {
                this.activity.hideSoftInput(this.activity.getCurrentFocus());
            }

            // ResetViewTask runs 300 ms later on the attachment list's queue, after the keyboard
            // hide has been requested.
            this.activity.attachmentList.postDelayed(new ResetViewTask(this), 300L);
        } else {
            this.activity.attachmentList.setVisibility(View.GONE);
        }
    }
}
