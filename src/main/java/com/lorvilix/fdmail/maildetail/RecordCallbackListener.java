/*
 * Reacts to the voice recorder. A touch closes whichever bottom panel is open. A finished
 * recording either starts a voice reply task or, in quick record mode, becomes an attachment that
 * is listed and uploaded at once, with the checkbox counting the recordings.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.ixretro.record.esion.RecordCallback;
import com.ixretro.util.LogUtil;

import java.io.File;

final class RecordCallbackListener implements RecordCallback {

	final MailDetailActivity activity;

	RecordCallbackListener(MailDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouch() {
		// moreMenuLayout is checked first, and the attachment container decides only when it is
		// hidden, so at most one onClickMore call runs.
		if (activity.moreMenuLayout.getVisibility() == View.VISIBLE) {
			activity.onClickMore(activity.findViewById(R.id.reply_detail_export));
		} else if (activity.attachmentContainer.getVisibility() == View.VISIBLE) {
			activity.onClickMore(activity.findViewById(R.id.reply_detail_more));
		}

	}

	@Override
	public void onRecordFinished(String filePath, int tapeTime) {
		LogUtil.log("RECORD!!!", "finished!!!!!!!!!! save to " + filePath);
		SharedPreferences prefs = activity
				.getSharedPreferences("FDMAIL", Context.MODE_APPEND);
		// A missing QUICK_RECORD entry reads as true, so by default recordings take the upload
		// path below.
		boolean isNotQuickRecord = prefs.getBoolean(
				"QUICK_RECORD", true);

		// 正常录音
		if (!isNotQuickRecord) {
			VoiceReplyTask replyTask = new VoiceReplyTask(activity);
			replyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return;
		}
		// 快速录音，直接上传附件
		final AttachmentEntity attachmentEntity = new AttachmentEntity();
		attachmentEntity.setFilePath(filePath);
		attachmentEntity.setTapeTime(tapeTime);
		attachmentEntity.setFileName(activity.recordFileName(filePath,
				tapeTime));
		File recordFile = new File(filePath);
		attachmentEntity.setAdjunctSize(recordFile.length());
		activity.recordAttachments.add(attachmentEntity);
		String cookie = ChatUtils.getCookie(activity.context);
		AttachmentUploadTask uploadTask = new AttachmentUploadTask(activity.context,
				activity.recordAdapter, cookie);
		activity.recordTasks.add(uploadTask);
		// The adapter is told before the task starts, so the new row is listed before the upload
		// runs.
		activity.recordAdapter.notifyDataSetChanged();
		// THREAD_POOL_EXECUTOR lets several recordings upload in parallel rather than one after
		// another on the serial default.
		uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new AttachmentEntity[] { attachmentEntity });
		activity.quickRecordCheckBox.setVisibility(View.VISIBLE);
		activity.quickRecordCheckBox.setChecked(true);
		// The count comes from recordAttachments; after a third recording, for example, the label
		// shows 3.
		activity.quickRecordCheckBox.setText(activity.getString(
				R.string.fast_record_option,
				Integer.valueOf(activity.recordAttachments.size())));
	}

}
