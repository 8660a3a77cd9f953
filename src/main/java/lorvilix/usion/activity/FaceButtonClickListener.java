/*
 * Opens or closes the extra grid panel below the input. Opening hides the soft keyboard and
 * restores text-input mode in place of the record button. It then picks the send or more button by
 * text length and schedules FacePanelScrollTask to bring the message list to its end. Closing only
 * hides the grid.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FaceButtonClickListener implements View.OnClickListener
{
    final ChatActivity activity;

    FaceButtonClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.activity.extraGrid.getVisibility() == View.GONE)
        {
            inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.inputEdit.setVisibility(View.VISIBLE);
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.recordButton.setVisibility(View.GONE);
            // Non-empty text, even whitespace only, shows send here, unlike InputTextWatcher,
            // which trims first.
            if (this.activity.inputEdit.getText().length() > 0)
                this.activity.showSendButton();
            else
                ChatActivity.showMoreButton(this.activity);
            // The scroll runs 100 ms later on the list's handler, after the visibility changes
            // made in this call.
            this.activity.messageList.postDelayed(new FacePanelScrollTask(this), 100L);
            this.activity.extraGrid.setVisibility(View.VISIBLE);
            this.activity.faceToggle.setChecked(false);
        }
        else
        {
            this.activity.extraGrid.setVisibility(View.GONE);
        }
    }
}
