package lorvilix.usion.activity.techFAQ;

import android.view.View;

/**
 * A tap on the status line under the title hides it.
 */
final class StatusTextClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	StatusTextClickListener(TechChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.statusText.setVisibility(View.GONE);
	}
}
