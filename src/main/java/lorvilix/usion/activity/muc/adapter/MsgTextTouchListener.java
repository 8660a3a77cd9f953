/*
 * Routes touches on a text bubble into the adapter's shared gesture handling. Before each event,
 * it points the GestureHandler at this bubble's text view and at the face text built from the
 * message. It then returns whatever the GestureDetector returns.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class MsgTextTouchListener implements View.OnTouchListener {

    final Msg msg;

    final TextBubbleHolder holder;

    final ChatMessageAdapter adapter;

    MsgTextTouchListener(ChatMessageAdapter chatMessageAdapter, TextBubbleHolder textBubbleHolder, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.holder = textBubbleHolder;
        this.msg = msg;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.adapter.gestureHandler.textView = this.holder.text;
        // Both assignments must come before onTouchEvent, because a double tap recognised inside
        // that call reads them straight away.
        this.adapter.gestureHandler.pendingText = this.adapter.buildFaceText(this.msg.getMsg());
        return this.adapter.gestureDetector.onTouchEvent(motionEvent);
    }
}
