/*
 * Redraws a text view when an animated frame changes. postInvalidate allows this to be called from
 * a thread other than the UI thread.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.widget.TextView;

import lorvilix.usion.callback.InvalidateListener;

final class GifFrameCallback implements InvalidateListener {
    final MessageListAdapter adapter;
    final TextView textView;

    GifFrameCallback(MessageListAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void invalidate() {
        this.textView.postInvalidate();
    }
}
