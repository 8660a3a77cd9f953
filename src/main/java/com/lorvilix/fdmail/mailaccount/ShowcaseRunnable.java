/*
 * Shows the first tutorial hint, pointing at the check control of the first visible contact row,
 * unless a hint is already showing or the list has no rows yet.
 */
package com.lorvilix.fdmail.mailaccount;

import android.view.View;

import com.lorvilix.fdmail.R;
import com.github.amlcurran.showcaseview.ShowcaseViewBuilder;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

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
			// Child index 0 is the first visible row, whatever the scroll position.
			int position = 0;
			View firstView = activity.contactList.getChildAt(position);
			ViewTarget target = new ViewTarget(firstView.findViewById(R.id.multicheck_action));
			ShowcaseViewBuilder builder = new ShowcaseViewBuilder(activity);
			// Touches pass through to the list so the user can tick the box, which makes
			// ContactCheckedListener move on to the next hint. The hint is sized to the row, and
			// singleShot with id 7 makes it show only once.
			activity.showcaseView = builder.setBlocksTouches(false).hideOnTouchOutside(true).setShowcaseSize(firstView.getWidth(), firstView.getHeight()).setTarget(target).setImage(R.drawable.tip_email_process_step2).singleShot(7L).build();
			activity.showcaseView.moveToTarget();
			activity.showcaseView.show();
		}
	}
}
