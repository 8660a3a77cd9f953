/*
 * Touch listener that consumes every touch on its view by returning true, so the view's own touch
 * handling never receives them.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class AudioRecordTouchBlocker implements View.OnTouchListener
{

    final AudioRecordActivity activity;

    AudioRecordTouchBlocker(AudioRecordActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
