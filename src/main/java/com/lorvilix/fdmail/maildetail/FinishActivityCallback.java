/*
 * Dialog callback that closes the detail screen after cancelling the attachment fragment's tasks.
 */
package com.lorvilix.fdmail.maildetail;

import android.app.Activity;
import android.content.Intent;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class FinishActivityCallback implements DialogClickListener {

	final MailDetailActivity activity;

	FinishActivityCallback(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.attachmentFragment.cancelTasks();
		if (activity.pendingAttachmentCount > 0) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("count", activity.pendingAttachmentCount);
			// setResult has to run before finish to reach the caller; with no pending attachments
			// the activity's default result is left.
			activity.setResult(Activity.RESULT_OK, resultIntent);
		}
		activity.finish();
	}
}
