package com.lorvilix.fdmail.action;

import android.content.Context;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: reply to all of the selected mail (compose type 2), as MailOpsHelper.handleMailAction id 2.
 */
final class ForwardClickListener extends SelectedMailClickListener {
	ForwardClickListener(List<MailEntity> mails, Context context) {
		super(mails, context, 2);
	}
}
