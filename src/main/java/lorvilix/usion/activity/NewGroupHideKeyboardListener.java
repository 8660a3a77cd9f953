/*
 * Hides the soft keyboard of NewGroupActivity's search box on every touch event the listener
 * receives, using HIDE_NOT_ALWAYS, which leaves a keyboard open if it was shown with SHOW_FORCED.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

final class NewGroupHideKeyboardListener implements OnTouchListener {

    final NewGroupActivity activity;

    NewGroupHideKeyboardListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // False leaves the event unconsumed, so the touched view still scrolls and handles clicks.
        return false;
    }
}
