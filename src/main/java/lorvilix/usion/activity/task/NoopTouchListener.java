/*
 * Touch listener tied to a TaskCenterListActivity that returns false for every event, leaving each
 * touch unconsumed.
 */
package lorvilix.usion.activity.task;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class NoopTouchListener implements OnTouchListener {

    final TaskCenterListActivity activity;

    NoopTouchListener(
            final TaskCenterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
