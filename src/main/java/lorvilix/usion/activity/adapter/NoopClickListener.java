/*
 * Consumes a click without acting, so a view can be given a listener that has no effect.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	
	NoopClickListener(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
	}

}
