package com.lorvilix.fdmail.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.mailsettings.MailOpsSettingsActivity;

import java.util.List;

/**
 * The bottom bar's "more" button: opens the settings of which operations the bar shows (request
 * code 6, as the list's own "more").
 */
final class HistoryClickListener implements View.OnClickListener {
	final List<MailEntity> mails;
	final Context context;

	HistoryClickListener(List<MailEntity> mails, Context context) {
		this.mails = mails;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		((Activity) context).startActivityForResult(new Intent(context, MailOpsSettingsActivity.class), 6);
	}
}
