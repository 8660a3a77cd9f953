/*
 * Switches the chat bottom bar between face mode and default mode when its toggle changes. Checked
 * hides the soft keyboard, shows the text input in place of rb, opens the face panel with the grid
 * closed and scrolls the list to the end. Unchecked only hides the face panel.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

final class InputModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MultiUserChatActivity activity;
    
    InputModeSwitchListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked) {
            InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            inputmethodmanager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.inputEdit.setVisibility(View.VISIBLE);
            activity.rb.setVisibility(View.GONE);
            // The scroll runs at least 100 ms later on the main thread, after this method has
            // returned and the visibility changes below have been set.
            activity.mucMessageList.postDelayed(new InputModeScrollRunnable(this), 100L);
            activity.facePanel.setVisibility(View.VISIBLE);
            activity.faceGrid.setVisibility(View.GONE);
        } else {
            activity.facePanel.setVisibility(View.GONE);
        }
    }
}
