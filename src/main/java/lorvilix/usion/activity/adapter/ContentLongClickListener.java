/*
 * Long-click handler that returns false, so the long click is not consumed and other handling of
 * the view can still follow.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class ContentLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;

	ContentLongClickListener(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final boolean onLongClick(View view) {
		return false;
	}
}
