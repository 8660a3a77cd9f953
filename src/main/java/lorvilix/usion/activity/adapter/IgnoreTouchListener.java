/*
 * Touch handler that returns false for every event, so touches pass on to the view's own handling
 * unchanged.
 */
package lorvilix.usion.activity.adapter;

import android.view.MotionEvent;
import android.view.View;

final class IgnoreTouchListener implements View.OnTouchListener {
    final SingleChatMessageAdapter adapter;

    IgnoreTouchListener(SingleChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
