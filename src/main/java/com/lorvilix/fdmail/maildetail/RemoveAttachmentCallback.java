/*
 * Dialog callback that, on confirm, passes its stored position to the activity's static
 * callSuperMenuItemSelected.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class RemoveAttachmentCallback implements DialogClickListener {

	final int position;
	final MailDetailActivity activity;

	RemoveAttachmentCallback(MailDetailActivity activity, int i) {
		this.activity = activity;
		position = i;
	}

	@Override
	public void onClick() {
		MailDetailActivity.callSuperMenuItemSelected(activity, position);
	}
}
