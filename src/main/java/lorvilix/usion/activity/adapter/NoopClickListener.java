package lorvilix.usion.activity.adapter;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final ChatMessageAdapter2 owner;
	
	NoopClickListener(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}

	/**
	 * Registering this makes the view clickable while clicks do nothing.
	 */
	@Override
	public final void onClick(View v) {
	}

}
