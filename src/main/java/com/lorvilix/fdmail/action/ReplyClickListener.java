package com.lorvilix.fdmail.action;

import android.content.Context;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: reply to the selected mail (compose type 1), as MailOpsHelper.handleMailAction id 0.
 */
final class ReplyClickListener extends SelectedMailClickListener {
	ReplyClickListener(List<MailEntity> mails, Context context) {
		super(mails, context, 0);
	}
}
