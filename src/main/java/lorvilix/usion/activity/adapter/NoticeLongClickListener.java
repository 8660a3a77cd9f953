/*
 * Long-click handler that does nothing and returns false, so the long press is reported as not
 * handled.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class NoticeLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter owner;

	NoticeLongClickListener(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}

	public final boolean onLongClick(View view) {
		return false;
	}
}
