/*
 * Connects InvalidateListener to one TextView. Each invalidate() posts a redraw with
 * postInvalidate, which Android accepts from any thread, so callers off the UI thread can trigger
 * it.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.TextView;

import lorvilix.usion.callback.InvalidateListener;

final class InvalidateCallback implements InvalidateListener {

    final ChatMessageAdapter adapter;

    final TextView tv;

    InvalidateCallback(ChatMessageAdapter chatMessageAdapter, TextView textView) {
        this.adapter = chatMessageAdapter;
        this.tv = textView;
    }

    @Override // lorvilix.usion.callback.InvalidateListener
    public final void invalidate() {
        this.tv.postInvalidate();
    }
}
