/*
 * Handles a long press on a recorded voice attachment in the mail detail screen. It plays the file
 * at that position, then opens the mail notice with that file's name, all names and paths of
 * recordAttachments, and the 1-based index.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

/**
 * 附件长按事件
 * 
 */
final class AttachmentLongClickListener implements AdapterView.OnItemLongClickListener {
	final MailDetailActivity activity;

	AttachmentLongClickListener(MailDetailActivity mailDetailActivity) {
		this.activity = mailDetailActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position,
			long id) {
		TextView textView = (TextView) view.findViewById(R.id.attachmentNameTextView);
		String filePath = activity.recordAttachments.get(position).getFilePath();
		activity.playVoice(filePath, textView);

		String fileName = activity.recordAttachments.get(position).getFileName();
		// Each name and path is followed by a comma, so two files a and b give "a,b,".
		StringBuffer fileNames = new StringBuffer();
		StringBuffer filePaths = new StringBuffer();
		for (AttachmentEntity attachment : activity.recordAttachments) {
			fileNames.append(attachment.getFileName()).append(",");
			filePaths.append(attachment.getFilePath()).append(",");
		}
		if (BaseActivity.isFloatingShown) {
			activity.hideFloatingView();
		}
		activity.showMailNotice(activity.activityContext, false, activity.getString(R.string.mail_audio), null,
				fileName, null, fileNames.toString(), filePaths.toString(), position + 1);

		// Returning true consumes the long press.
		return true;
	}
}
