/*
 * Touch listener that returns false, so it never consumes an event and normal click and gesture
 * handling still runs.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
    final MessageListAdapter screen;

    NoopTouchListener(MessageListAdapter messageListAdapter) {
        this.screen = messageListAdapter;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
