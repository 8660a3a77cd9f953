package lorvilix.usion.activity.muc.adapter;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener2 implements View.OnTouchListener {
    final MessageAdapter owner;

    NoOpTouchListener2(MessageAdapter owner) {
        this.owner = owner;
    }

    /**
     * Returning false leaves the touch unconsumed, so normal view handling continues.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
