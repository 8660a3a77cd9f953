/*
 * Touch listener that returns false for every event, leaving each event unconsumed so the view's
 * own touch and click handling still runs.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

    final ChatMessageAdapter adapter;

    NoOpTouchListener(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
