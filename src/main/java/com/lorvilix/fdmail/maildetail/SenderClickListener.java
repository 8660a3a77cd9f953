/*
 * Opens the profile of the displayed mail's sender, passing getSender and getSenderName of
 * currentMail to UsionActivity.openProfile.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

import lorvilix.usion.activity.UsionActivity;

final class SenderClickListener implements View.OnClickListener {
	final MailDetailActivity activity;
	
	SenderClickListener(MailDetailActivity activity1) {
		activity = activity1;
	}

	@Override
	public final void onClick(View v) {
		UsionActivity.openProfile(activity.activityContext,
				activity.currentMail.getSender(),
				activity.currentMail.getSenderName());
	}
}
