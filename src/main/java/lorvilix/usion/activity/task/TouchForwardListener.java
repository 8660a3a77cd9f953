/*
 * Forwards each touch on its view to the activity's glow pad, after moving the event to a fixed y
 * of 50 while keeping its x, and returns false so the touch stays unconsumed.
 */
package lorvilix.usion.activity.task;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TouchForwardListener implements OnTouchListener {

    final TaskCenterListActivity activity;
    boolean moved;

    TouchForwardListener(final TaskCenterListActivity activity) {
        this.activity = activity;
        this.moved = true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        System.out.println("action_move");
        int[] location = new int[2];
        activity.glowPad.getLocationInWindow(location);

        float x = event.getX();
        float y = event.getY();
        float newY;
        newY = 50;
        // setLocation changes this event object itself, so any handler after the glow pad also
        // sees y = 50.
        event.setLocation(x, newY);
        activity.glowPad.onTouchEvent(event);
        return false;
    }
}
