/*
 * Checked-change handler that opens the face layout when checked and closes it when unchecked.
 * Opening hides the soft keyboard, shows the text input in place of the record button and closes
 * the extra grid. It also schedules ScrollToBottomTask 100 ms later.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

final class SoftInputToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final ChatActivity activity;

    SoftInputToggleListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.inputEdit.setVisibility(View.VISIBLE);
            this.activity.recordButton.setVisibility(View.GONE);
            // The scroll task is posted before faceLayout is shown, but it runs after these
            // visibility changes have been applied.
            this.activity.messageList.postDelayed(new ScrollToBottomTask(this), 100L);
            this.activity.faceLayout.setVisibility(View.VISIBLE);
            // Hiding the grid means the face layout is the only panel that stays open.
            this.activity.extraGrid.setVisibility(View.GONE);
        }
        else
        {
            this.activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
