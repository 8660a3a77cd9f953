/*
 * Uploads one attachment in the background with the current cookie, then refreshes its row and, on
 * success, records it in the fragment's uploaded list.
 */
package com.lorvilix.fdmail.fragment;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;

/**
 * 单个文件上传任务
 * 
 */
final class SingleAttachmentUploadTask extends
		AsyncTask<AttachmentEntity, Integer, AttachmentEntity> {
	
	final AttachmentFragment fragment;

	SingleAttachmentUploadTask(final AttachmentFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}

	private AttachmentEntity uploadAttachment(AttachmentEntity... params) {
		// Only the first parameter is uploaded.
		return AttachmentUploadTask.upload(fragment.context, params[0], ChatUtils.getCookie(fragment.context));
	}

	@Override
	protected AttachmentEntity doInBackground(
			AttachmentEntity... params) {
		return uploadAttachment(params);
	}

	@Override
	protected void onPostExecute(AttachmentEntity result) {
		super.onPostExecute(result);
		// The row is refreshed for both success and failure; only a successful result is added to
		// uploadedAttachments.
		fragment.refreshAttachmentView(result);
		if (result.isSuccess()) {
			fragment.uploadedAttachments.add(result);
		}
	}
}
