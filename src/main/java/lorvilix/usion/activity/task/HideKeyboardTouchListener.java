/*
 * Closes the search overlay on touch by resetting the activity's state, hiding the touched view
 * and the search layout, showing the main layout and dismissing the soft keyboard.
 */
package lorvilix.usion.activity.task;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener
    implements android.view.View.OnTouchListener
{

    HideKeyboardTouchListener(TaskCenterListActivity taskcenterlistactivity)
    {
        super();
        activity = taskcenterlistactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.resetState();
        view.performClick();
        view.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
        InputMethodManager inputmethodmanager = (InputMethodManager)activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try
        {
            // getCurrentFocus can return null; the resulting exception is swallowed so the overlay
            // still closes.
            inputmethodmanager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception _ex) { }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    final TaskCenterListActivity activity;
}
