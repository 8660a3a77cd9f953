package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.View;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: reply to all of the selected mail (compose type 2), as MailOpsHelper.handleMailAction id 2.
 */
final class ForwardClickListener implements View.OnClickListener {
	final List<MailEntity> mails;
	final Context context;

	ForwardClickListener(List<MailEntity> mails, Context context) {
		this.mails = mails;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (mails.isEmpty()) {
			return;
		}
		MailEntity mail = mails.get(0);
		MailOpsHelper.handleMailAction(context, mails, mail, mail.getMailType(), 2);
	}
}
