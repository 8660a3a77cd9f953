package com.lorvilix.fdmail.action;

import android.content.Context;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: forward the selected mail (compose type 3), as MailOpsHelper.handleMailAction id 1.
 */
final class MoveClickListener extends SelectedMailClickListener {
	MoveClickListener(List<MailEntity> mails, Context context) {
		super(mails, context, 1);
	}
}
