package com.lorvilix.fdmail.mailaccount;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Shows the tutorial hint only when none is showing and the list has rows.
 */
final class ShowcaseRunnable implements Runnable {
	
	final MailAccountActivity activity;

	ShowcaseRunnable(MailAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// tutorial hint on the check action of the first visible contact
		if (activity.showcaseView == null && activity.contactList.getChildCount() > 0) {
			// Converts adapter position 0 to a child index, which is 0 when the list is not
			// scrolled.
			int position = 0 - activity.contactList.getFirstVisiblePosition();
			View firstView = activity.contactList.getChildAt(position);
			ViewTarget target = new ViewTarget(firstView.findViewById(R.id.multicheck_action));
			ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
			activity.showcaseView = builder.doNotBlockTouches().hideOnTouchOutside().setTarget(target).singleShot(7L).build();
			activity.showcaseView.hideButton();
			activity.showcaseView.show();
		}
	}
}
