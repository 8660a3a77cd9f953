package com.lorvilix.fdmail.mailaccount;

import android.view.View;

/** The remove button of a chosen account: its tag holds the account's user id. */
final class RemoveContactClickListener implements View.OnClickListener {
	final MailAccountActivity activity;

	RemoveContactClickListener(MailAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onClickRemove(v);
	}
}
