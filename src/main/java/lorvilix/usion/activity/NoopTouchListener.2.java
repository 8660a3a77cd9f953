package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Always returns false, so touches go on to the view's own handling.
 */
final class NoopTouchListener implements View.OnTouchListener
{
    final HomeActivity activity;

    NoopTouchListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return false;
    }
}
