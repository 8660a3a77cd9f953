/*
 * Hands touches on a text bubble to the adapter's shared gesture detector, returning its result.
 */
package lorvilix.usion.activity.adapter;

import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class TextTouchListenerCopy implements View.OnTouchListener {

	final SingleChatMessageAdapter owner;
    final BubbleHolder holder;
    final Msg message;
	
	TextTouchListenerCopy(SingleChatMessageAdapter owner, BubbleHolder holder, Msg message) {
		this.owner = owner;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Retargets the shared gesture listener at this row's text view and a freshly built smiley
		// spannable before dispatch, since another row may have set it last.
		owner.gestureListener.textView = holder.messageText;
        SpannableStringBuilder spanText = owner.buildSmileySpannable(message
                .getMsg());
        owner.gestureListener.spanText = spanText;
        return owner.gestureDetector.onTouchEvent(event);
	}

}
