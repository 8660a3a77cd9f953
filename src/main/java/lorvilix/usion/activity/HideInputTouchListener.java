/*
 * Touch handler that closes the extra grid when the grid or the face layout is visible and always
 * hides the soft keyboard, then lets the touch pass through.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideInputTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    HideInputTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // When only the face layout is showing, the grid is still set GONE and the toggle is
        // unchecked.
        if ((this.activity.extraGrid.getVisibility() == View.VISIBLE) || (this.activity.faceLayout.getVisibility() == View.VISIBLE))
        {
            this.activity.extraGrid.setVisibility(View.GONE);
            this.activity.faceToggle.setChecked(false);
        }
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
