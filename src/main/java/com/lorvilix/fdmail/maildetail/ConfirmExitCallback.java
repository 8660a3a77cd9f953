/*
 * Dialog callback that shows the discard dialog only when the activity reports unsaved changes;
 * otherwise the click does nothing.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class ConfirmExitCallback implements DialogClickListener {

	final MailDetailActivity activity;

	ConfirmExitCallback(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.hasUnsavedChanges()) {
			activity.showDiscardDialog();
		}
	}
}
