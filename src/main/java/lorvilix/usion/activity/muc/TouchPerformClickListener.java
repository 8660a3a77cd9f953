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

        // Every touch event, not only the final up, triggers a click. Returning true consumes the
        // event, so the view's own touch handling never runs.
        view.performClick();
        return true;
    }
}
