/*
 * Routes touches on a text bubble to the adapter's shared gesture detector and returns its result.
 */
package lorvilix.usion.activity.adapter;

import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class TextTouchListener implements View.OnTouchListener {

	final SingleChatMessageAdapter owner;
	final BubbleHolder holder;
	final Msg message;
	
	TextTouchListener(SingleChatMessageAdapter owner, BubbleHolder holder, Msg message) {
		this.owner = owner;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The gesture listener is shared by all rows, so it is pointed at this row's text view and
		// spannable before the event is passed on.
		owner.gestureListener.textView = holder.messageText;
		SpannableStringBuilder spanText = owner.buildSmileySpannable(message
				.getMsg());
		owner.gestureListener.spanText = spanText;
		return owner.gestureDetector.onTouchEvent(event);
	}

}
