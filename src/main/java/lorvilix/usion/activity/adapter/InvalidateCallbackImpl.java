/*
 * Redraws one text view on request; postInvalidate queues the redraw on the UI thread, so callers
 * on other threads may use it.
 */
package lorvilix.usion.activity.adapter;

import android.widget.TextView;

import lorvilix.usion.callback.InvalidateListener;

final class InvalidateCallbackImpl implements InvalidateListener {

	final SingleChatMessageAdapter owner;
	final TextView view;
	
	InvalidateCallbackImpl(SingleChatMessageAdapter owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void invalidate() {
		view.postInvalidate();
	}

}
