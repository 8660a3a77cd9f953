/*
 * Touch listener that always returns false, so the touch is never consumed and the view's normal
 * click and scroll handling still runs.
 */
package lorvilix.usion.activity.adapter;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
	final ChatMessageAdapter owner;

	NoopTouchListener(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
