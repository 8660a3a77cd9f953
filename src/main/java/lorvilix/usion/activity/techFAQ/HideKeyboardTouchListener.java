/*
 * Closes the emoji grid and the soft keyboard when the view it is attached to is touched.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Hides the emoji panel and the soft keyboard on touch
final class HideKeyboardTouchListener implements View.OnTouchListener {
    final TechChatActivity activity;

    HideKeyboardTouchListener(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Either the grid or the panel being visible triggers this, but only the grid is set to
        // GONE, and the emoji checkbox is unchecked to match.
        if (activity.emojiGrid.getVisibility() == View.VISIBLE || activity.emojiPanel.getVisibility() == View.VISIBLE) {
            activity.emojiGrid.setVisibility(View.GONE);
            activity.emojiCheckBox.setChecked(false);
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
