/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches itself.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    final AudioRecordActivity activity;

    ConsumeTouchListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
