/*
 * Gesture listener shared by the adapter's text bubbles. Touch listeners first store the touched
 * bubble's TextView and rendered text here and then feed events to the adapter's GestureDetector.
 * A double tap therefore acts on whatever was stored last.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    /**
     * Overwritten on every touch before the event reaches the detector, and passed to setInputText
     * on a double tap.
     */
    CharSequence pendingText;

    final ChatMessageAdapter adapter;
    TextView textView;

    GestureHandler(ChatMessageAdapter chatMessageAdapter) {
        this.adapter = chatMessageAdapter;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent e) {
        // textView must have been assigned by a touch listener before the first double tap, or
        // getWindowToken throws. Hiding the keyboard comes before scrolling and filling the input,
        // and returning true consumes the double tap.
        InputMethodManager imm = (InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.adapter.voicePlayController.scrollToTop();
        this.adapter.voicePlayController.setInputText(this.pendingText);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final void onLongPress(MotionEvent e) {
        // Delegates to the base class, which does nothing on a long press.
        super.onLongPress(e);
    }
}
