package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.View;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: runs one MailOpsHelper.handleMailAction id on the first selected mail.
 */
class SelectedMailClickListener implements View.OnClickListener {
	final List<MailEntity> mails;
	final Context context;
	private final int action;

	SelectedMailClickListener(List<MailEntity> mails, Context context, int action) {
		this.mails = mails;
		this.context = context;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		if (mails.isEmpty()) {
			return;
		}
		MailEntity mail = mails.get(0);
		MailOpsHelper.handleMailAction(context, mails, mail, mail.getMailType(), action);
	}
}
