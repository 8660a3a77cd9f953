/*
 * Batch send handler. After checking that mails are selected and that a proxy username is stored,
 * it handles each mail whose icon state is 0: it records operation 7 locally and applies it in
 * memory with changed value "0". It then broadcasts the ids and locations it handled. Whenever
 * both checks pass, it also asks for the list to be posted and signals that the operation
 * finished.
 */
package com.lorvilix.fdmail.action;

import com.lorvilix.fdmail.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogButtonListener;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.image.AccountPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接发送
 */
final class SendMailsClickListener implements View.OnClickListener {

	final List mails;
	final Context context;
	
	SendMailsClickListener(List mails, Context context) {
		this.mails = mails;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		if (this.mails.size() == 0) {
			new AlertDialogBuilder(this.context).setTitle("提示").setMessage(R.string.mail_no_mail_selected).setButtonListener((DialogButtonListener) null).show();
			return;
		}
		final Context context = this.context;
		final List mails = this.mails;
		// 直接发送邮件
		final String JOB_NUMBER = AccountPreferences.getProxyUsername(context);// 用户工号
		// Without a stored username the method returns silently: no alert, no database writes and
		// no broadcasts.
		if (JOB_NUMBER == null || JOB_NUMBER.isEmpty()) {
			return;
		}
		MailDatabase mailDB = new MailDatabase(context);
		long mailId;
		String mailType = "";
		List<String> mailIds = new ArrayList<String>();
		List<String> locations = new ArrayList<String>();
		for (int i = 0;i<mails.size();i++) {
			MailEntity entity = (MailEntity)mails.get(i);
			// Mails with any other icon state are skipped and add nothing to the broadcast lists.
			if (entity.getIconState() == 0) {
				mailId = entity.getId();
				mailType = entity.getMailType();
				mailIds.add(String.valueOf(mailId));
				locations.add(entity.getLocation());
				// Saves operation code 7 for this mail under the user's job number, then mirrors
				// it in memory.
				mailDB.saveMailOperation(JOB_NUMBER, mailId, "7", "0", mailType);
				MailOpsHelper.applyMailOperation(context,String.valueOf(mailId), "7", "0", mailType, false);
			}
		}
		// The mailType extra holds the type of the last included mail, so a batch of mixed types
		// reports only one of them.
		if (mailIds.size() > 0) {
			Intent singIntent = new Intent("usion.action.SING_MAIL");
			singIntent.putExtra("mailIds", (ArrayList<String>)mailIds);
			singIntent.putExtra("locations", (ArrayList<String>)locations);
			singIntent.putExtra("mailType", mailType);
			context.sendBroadcast(singIntent);
		}
		
		// Sent even when no mail had icon state 0, so these two signals go out whenever both
		// checks passed.
		Intent postIntent = new Intent("usion.action.POST_MAILLIST");
		context.sendBroadcast(postIntent);
		
		postIntent = new Intent("usion.action.MAIL_OPS_COMPLETE");
		context.sendBroadcast(postIntent);
	}

}
