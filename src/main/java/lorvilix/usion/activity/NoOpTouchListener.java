package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

    final AudioRecordActivity activity;

    NoOpTouchListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * false leaves the event to the view's own handling.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
