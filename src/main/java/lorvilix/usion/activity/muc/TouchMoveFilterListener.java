/*
 * Consumes move events so the touched view never gets drags; down, up and other actions return
 * false and reach the view as usual.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class TouchMoveFilterListener implements View.OnTouchListener {
    private final MultiUserChatActivity activity;

    TouchMoveFilterListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = false;
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            flag = true;
        }
        return flag;
    }
}
