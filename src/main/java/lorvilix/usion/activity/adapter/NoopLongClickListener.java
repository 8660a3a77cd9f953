/*
 * Long-click listener that does nothing; returning false leaves the long press unconsumed, so
 * other handling may proceed.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class NoopLongClickListener implements View.OnLongClickListener {

	final SingleChatMessageAdapter owner;
	
	NoopLongClickListener(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}

}
