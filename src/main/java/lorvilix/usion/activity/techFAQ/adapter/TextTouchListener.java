/*
 * Touch listener that, on each touch, sets the adapter's shared gesture handler to this holder's
 * text view and to the message text built by buildPngFaceSpans, then lets the gesture detector
 * process the event.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class TextTouchListener implements View.OnTouchListener {
    final MessageListAdapter adapter;
	final DefaultTextHolder item;
	final Msg message;

    TextTouchListener(MessageListAdapter adapter, DefaultTextHolder holder, Msg msg) {
    	this.adapter = adapter;
    	this.item = holder;
    	this.message = msg;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        adapter.gestureHandler.textView = item.textView;
        SpannableStringBuilder spans = adapter.buildPngFaceSpans(message.getMsg());
        adapter.gestureHandler.text = spans;
        // The detector's result is returned, so the event counts as consumed only if the detector
        // took it.
        return adapter.gestureDetector.onTouchEvent(event);
    }

}
