package lorvilix.usion.activity.adapter;

import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class TextTouchListenerCopy implements View.OnTouchListener {

	final SingleChatMessageAdapter owner;
    final BubbleHolder holder;
    final Msg message;
	
	TextTouchListenerCopy(SingleChatMessageAdapter owner2, BubbleHolder holder2, Msg message2) {
		this.owner = owner2;
		this.holder = holder2;
		this.message = message2;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// This sets the shared gesture listener's target text and spannable first, because the
		// detector reads them while handling this event.
		owner.gestureListener.textView = holder.messageText;
        SpannableStringBuilder spanText = owner.buildSmileySpannable(message
                .getMsg());
        owner.gestureListener.spanText = spanText;
        return owner.gestureDetector.onTouchEvent(event);
	}

}
