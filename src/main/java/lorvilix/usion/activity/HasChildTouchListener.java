/*
 * Returning true consumes the touch, so while contentFrame holds at least one child the view gets
 * no further handling of it; with zero children the event passes on.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * contentFrame 有子视图时拦截触摸事件。
 */
final class HasChildTouchListener implements View.OnTouchListener {

    final HomeActivity activity;

    HasChildTouchListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return activity.contentFrame.getChildCount() > 0;
    }
}
