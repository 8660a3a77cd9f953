package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class TouchPerformClickListener implements View.OnTouchListener {
    private final MultiUserChatActivity activity;

    TouchPerformClickListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {

        // Only the final up of a touch triggers a click. Returning true consumes the
        // event, so the view's own touch handling never runs.
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return true;
    }
}
