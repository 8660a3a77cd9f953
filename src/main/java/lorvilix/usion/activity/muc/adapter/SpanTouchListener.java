/*
 * Sends touches on a text span through the adapter's shared GestureDetector. On every event, it
 * first stores this holder's text view and the message's face text in the GestureHandler, then
 * returns the detector's result.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class SpanTouchListener implements View.OnTouchListener {

    final Msg msg;

    final TextBubbleHolder holder;

    final ChatMessageAdapter adapter;

    SpanTouchListener(ChatMessageAdapter chatMessageAdapter, TextBubbleHolder textBubbleHolder, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.holder = textBubbleHolder;
        this.msg = msg;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.gestureHandler.textView = this.holder.text;
        // Assigned before the detector sees the event, so a double tap handled during onTouchEvent
        // uses this bubble's text and not an earlier one.
        this.adapter.gestureHandler.pendingText = this.adapter.buildFaceText(this.msg.getMsg());
        return this.adapter.gestureDetector.onTouchEvent(motionEvent);
    }
}
