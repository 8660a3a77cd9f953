/*
 * Confirm-button handler for a batch delete. For each selected mail it records the operation in
 * the local MailDatabase and applies it through MailOpsHelper. It then broadcasts the ids and
 * locations of the mails it handled, asks for the mail list to be posted and signals that the
 * operation finished. When it runs inside either mail detail activity, that activity is finished,
 * and the confirm dialog is dismissed last.
 */
package com.lorvilix.fdmail.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.maildetail.MailDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行批量删除操作
 */
final class DeleteMailClickListener implements View.OnClickListener {

	final int opType;
	final Context context;
	final List mails;
	final String account;
	final Dialog dialog;
	
	DeleteMailClickListener(Context context, List mails, int opType, String account, Dialog dialog) {
		this.context = context;
		this.mails = mails;
		this.opType = opType;
		this.account = account;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		MailDatabase mailDB = new MailDatabase(this.context);
		long mailId;
		String mailType;
		// This local shadows the opType field: this.opType is the numeric operation code, and
		// opType is the changed value derived from it.
		String opType = "";
		List<String> mailIds = new ArrayList<String>();
		List<String> locations = new ArrayList<String>();
		for (int i = 0;i<this.mails.size();i++) {
			MailEntity entity = (MailEntity)this.mails.get(i);
			mailId = entity.getId();
			mailType = entity.getMailType();
			mailIds.add(String.valueOf(mailId));
			locations.add(entity.getLocation());
			// Code 2 maps to changed value "5", and any other code maps to "-1"; for example, a
			// batch built with code 3 is stored as "3" with value "-1".
			if (this.opType == 2) {
				opType = "5";
			} else {
				opType = "-1";
			}
			// 保存到数据库
			mailDB.saveMailOperation(this.account, mailId, String.valueOf(this.opType), mailType, opType);
			// Applies the same operation in memory; the arguments here are ordered id, op code,
			// changed value, mail type, unlike the database call above.
			MailOpsHelper.applyMailOperation(this.context,String.valueOf(mailId), String.valueOf(this.opType), opType, mailType, false);
		}
		// Broadcasts only when at least one mail was handled; the "mailType" extra carries the
		// changed value ("5" or "-1") computed in the loop.
		if (mailIds.size() > 0) {
			Intent deleteIntent = new Intent("usion.action.DELETE_MAIL");
			// The casts succeed because both lists were created as ArrayList, which lets them
			// travel as Serializable extras.
			deleteIntent.putExtra("mailIds", (ArrayList<String>)mailIds);
			deleteIntent.putExtra("locations", (ArrayList<String>)locations);
			deleteIntent.putExtra("opType", String.valueOf(this.opType));
			deleteIntent.putExtra("mailType", opType);
			this.context.sendBroadcast(deleteIntent);
			Intent postIntent = new Intent("usion.action.POST_MAILLIST");
			this.context.sendBroadcast(postIntent);
		}
		// Sent even when the list was empty, so receivers always learn that the operation ended.
		Intent opIntent = new Intent("usion.action.MAIL_OPS_COMPLETE");
		this.context.sendBroadcast(opIntent);
		// A detail screen would otherwise stay open on a mail that was just deleted; the cast
		// assumes both detail types are activities.
		if (this.context instanceof MailDetailActivity ||
				this.context instanceof lorvilix.usion.activity.mail.MailDetailActivity) {
			((Activity)this.context).finish();
		}
		// Dismissed only after all database writes and broadcasts are done.
		this.dialog.dismiss();
	}

}
