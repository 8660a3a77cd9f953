/*
 * Batch delete button handler that checks the selection first. An empty list shows a
 * no-mail-selected alert, and a list containing any group mail shows a cannot-delete alert and
 * returns. A non-empty list with no group mail goes to MailOpsHelper.showConfirmDialog with
 * operation code 2.
 */
package com.lorvilix.fdmail.action;

import android.content.Context;
import android.view.View;

import lorvilix.usion.R;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogButtonListener;
import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

/**
 * 批量操作按钮之：删除
 */
final class DeleteOpTwoClickListener implements View.OnClickListener {

	final List mails;
	final Context context;
	
	DeleteOpTwoClickListener(List mails, Context context) {
		this.mails = mails;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.mails.size() != 0) {
			// One group mail is enough to reject the whole batch, because the check runs before
			// confirmation is requested.
			for (int i = 0;i<this.mails.size();i++) {
				MailEntity mail = (MailEntity)this.mails.get(i);
				if (mail.isGroup()) {
					new AlertDialogBuilder(this.context).setTitle("提示").setMessage(
					"不能删除别人发的群发邮件").setButtonListener((DialogButtonListener) null).show();
					return;
				}
			}
			MailOpsHelper.showConfirmDialog(this.context, this.mails, 2);
		} else {
			new AlertDialogBuilder(this.context).setTitle("提示").setMessage(
			R.string.nomailselected1).setButtonListener((DialogButtonListener) null).show();
		}
	}

}
