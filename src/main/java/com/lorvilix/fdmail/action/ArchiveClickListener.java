package com.lorvilix.fdmail.action;

import android.content.Context;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * Bottom-bar button of the mail list: forward the selected mail with all its recipients (compose type 5), as MailOpsHelper.handleMailAction id 3.
 */
final class ArchiveClickListener extends SelectedMailClickListener {
	ArchiveClickListener(List<MailEntity> mails, Context context) {
		super(mails, context, 3);
	}
}
