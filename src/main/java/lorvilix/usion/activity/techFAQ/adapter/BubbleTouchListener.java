/*
 * Touch listener for a text bubble that re-points the adapter's single shared gesture handler at
 * this row, setting its text view and its span-built text, then hands the event to the adapter's
 * gesture detector.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class BubbleTouchListener implements View.OnTouchListener {
    final MessageListAdapter adapter;
	final DefaultTextHolder item;
	final Msg message;

    BubbleTouchListener(MessageListAdapter adapter, DefaultTextHolder holder, Msg msg) {
    	this.adapter = adapter;
    	this.item = holder;
    	this.message = msg;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        adapter.gestureHandler.textView = this.item.textView;
        SpannableStringBuilder spans = adapter.buildPngFaceSpans(this.message.getMsg());
        adapter.gestureHandler.text = spans;
        // The return value is the detector's own result, so the touch counts as consumed only when
        // the detector handles it.
        return adapter.gestureDetector.onTouchEvent(event);
    }

}
