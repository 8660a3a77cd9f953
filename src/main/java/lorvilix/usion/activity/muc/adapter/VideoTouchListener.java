/*
 * Touch handler for video messages that always returns false, leaving the touch unconsumed for the
 * view's other handlers.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final MessageAdapter owner;

    VideoTouchListener(MessageAdapter owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
