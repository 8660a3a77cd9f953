package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Used by AudioRecordActivity (seek bar) and HomeActivity (window gallery).
 */
final class NoOpTouchListener implements View.OnTouchListener {

    final UsionActivity activity;

    NoOpTouchListener(UsionActivity activity) {
        this.activity = activity;
    }

    /**
     * false leaves the event to the view's own handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
