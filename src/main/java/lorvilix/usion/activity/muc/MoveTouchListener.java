/*
 * Sets the shared static isForeground flag true while a touch moves and false after any other
 * action. ItemTouchListener reads the flag to tell a drag from a tap.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class MoveTouchListener implements View.OnTouchListener
{
    MoveTouchListener(final MucRoomSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                MucRoomSettingActivity.isForeground = true;
                break;
            default:
                MucRoomSettingActivity.isForeground = false;
        }
        return false;
    }

    final MucRoomSettingActivity activity;
}
