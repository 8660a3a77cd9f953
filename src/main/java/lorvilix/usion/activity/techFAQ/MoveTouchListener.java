/*
 * Swallows drags on the view it is attached to: ACTION_MOVE is consumed, while every other action
 * is passed on.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.MotionEvent;
import android.view.View;

// Consumes move events
final class MoveTouchListener implements View.OnTouchListener {
    final TechChatActivity activity;

    MoveTouchListener(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
