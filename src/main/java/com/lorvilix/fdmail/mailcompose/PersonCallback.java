package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * The index is fixed at construction, and confirming hands it to finishWithoutCheck.
 */
final class PersonCallback implements DialogClickListener {
	
	final MailComposeActivity activity;
	final int personIndex;
	
	PersonCallback(MailComposeActivity pActivity, int pPersonIndex) {
		this.activity = pActivity;
		this.personIndex = pPersonIndex;
	}

	@Override
	public final void onConfirm() {
		activity.finishWithoutCheck(personIndex);
	}

}
