package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.View;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: keep the selected mails, as MailOpsHelper.handleMailAction id 6.
 */
final class DeleteAllClickListener implements View.OnClickListener {
	final List<MailEntity> mails;
	final Context context;

	DeleteAllClickListener(List<MailEntity> mails, Context context) {
		this.mails = mails;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (mails.isEmpty()) {
			return;
		}
		MailEntity mail = mails.get(0);
		MailOpsHelper.handleMailAction(context, mails, mail, mail.getMailType(), 6);
	}
}
