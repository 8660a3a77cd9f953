/*
 * Gesture listener for message text. A double tap hides the soft keyboard, closes the editor and
 * shows the stored text through the screen's audioPlayer.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class DoubleTapHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Both text and textView must be set before a double tap arrives, because onDoubleTap uses the
     * window token of textView.
     */
    CharSequence text;
    TextView textView;
    final MessageListAdapter screen;

    DoubleTapHandler(MessageListAdapter messageListAdapter) {
        this.screen = messageListAdapter;
    }

    public final boolean onDoubleTap(MotionEvent e) {
        ((InputMethodManager) this.screen.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        this.screen.audioPlayer.closeEditor();
        this.screen.audioPlayer.showMessage(this.text);
        // Returning true consumes the double tap.
        return true;
    }

    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }
}
