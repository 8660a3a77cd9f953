/*
 * Dialog callback that, on confirm, starts DownloadActivity with the stored local path, display
 * name and download URL as extras.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.Intent;

import lorvilix.usion.activity.download.DownloadActivity;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class DownloadAttachmentCallback implements DialogClickListener {

	final String path;
	final String showName;
	final String downUrl;
	final MailDetailActivity activity;
	DownloadAttachmentCallback(MailDetailActivity activity,String path,
			String showName, String downUrl) {
		this.activity = activity;
		this.path = path;
		this.showName = showName;
		this.downUrl = downUrl;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(activity.context, DownloadActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("showName", showName);
		intent.putExtra("downUrl", downUrl);
		// Request code 0 sends the download result back to this activity's onActivityResult under
		// that code.
		activity.startActivityForResult(intent, 0);
	}
}
