/*
 * Returning true for ACTION_MOVE keeps move events from the attached view, while down, up and
 * other actions still reach it.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

// Consumes move events only.
final class MoveActionTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    MoveActionTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
