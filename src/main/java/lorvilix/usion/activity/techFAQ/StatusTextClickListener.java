package lorvilix.usion.activity.techFAQ;

import android.view.View;

/**
 * A tap on the status line under the title hides it.
 */
final class StatusTextClickListener implements View.OnClickListener {
	final TechChatActivity activity;

	StatusTextClickListener(TechChatActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.statusText.setVisibility(View.GONE);
	}
}
