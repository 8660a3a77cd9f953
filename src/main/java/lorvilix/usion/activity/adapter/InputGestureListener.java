/*
 * Gesture listener for a chat row: a double tap hides the soft keyboard and passes the row's text
 * to the adapter's playback controller for display, and a long press keeps the default behaviour.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Double-tap handler for a chat row; textView and spanText must be set before the first tap arrives.
 */
final class InputGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SingleChatMessageAdapter holder;
	CharSequence spanText;
	TextView textView;

	InputGestureListener(SingleChatMessageAdapter holder) {
		super();
		this.holder = holder;
	}

	/**
	 * The system input method is hidden first, using the text view's window token, and then the
	 * controller hides its own keyboard and shows spanText; returning true consumes the double
	 * tap.
	 */
	public final boolean onDoubleTap(MotionEvent event) {
		((InputMethodManager) this.holder.context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		this.holder.playbackController.hideKeyboard();
		this.holder.playbackController.showText(this.spanText);
		return true;
	}

	public final void onLongPress(MotionEvent event) {
		super.onLongPress(event);
	}
}
