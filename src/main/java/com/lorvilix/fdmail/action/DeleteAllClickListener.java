package com.lorvilix.fdmail.action;

import android.content.Context;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: keep the selected mails, as MailOpsHelper.handleMailAction id 6.
 */
final class DeleteAllClickListener extends SelectedMailClickListener {
	DeleteAllClickListener(List<MailEntity> mails, Context context) {
		super(mails, context, 6);
	}
}
