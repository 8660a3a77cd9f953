package com.lorvilix.fdmail.fragment;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.ixretro.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个文件上传任务
 * 
 */
final class AttachmentUploadTask2 extends
		AsyncTask<AttachmentEntity, Integer, AttachmentEntity> {
	
	final AttachmentFragment fragment;

	AttachmentUploadTask2(final AttachmentFragment parentFragment) {
		super();
        this.fragment=parentFragment;
	}

	/**
	 * Only params[0] is uploaded. That entity is changed in place and returned.
	 */
	private AttachmentEntity uploadAttachment(AttachmentEntity... params) {
		AttachmentEntity entity = params[0];
		String cookie = ChatUtils.getCookie(fragment.context);
		String result = MailOpsHelper.uploadVoiceFile(
				fragment.context, entity.getFilePath(), cookie,
				entity.isVoice(), entity.getTapeTime());
		LogUtil.e("AttachmentFragment", result);
		// getString and getLong throw when a field is missing, so a partial reply sets success to
		// false. Fields set before the missing one keep their new values.
		try {
			JSONObject jsonObject = new JSONObject(result);
			entity.setAdjunctName(jsonObject.getString("adjunctName"));
			entity.setAdjunctSize(jsonObject.getLong("adjunctSize"));
			entity.setFileName(jsonObject.getString("fileName"));
			entity.setPath(jsonObject.getString("filePath"));
			entity.setMessage(jsonObject.getString("message"));
			entity.setSuccess(jsonObject.getBoolean("success"));
		} catch (JSONException e) {
			e.printStackTrace();
			entity.setSuccess(false);
		}
		return entity;
	}

	@Override
	protected AttachmentEntity doInBackground(
			AttachmentEntity... params) {
		return uploadAttachment(params);
	}

	@Override
	protected void onPostExecute(AttachmentEntity result) {
		super.onPostExecute(result);
		// The view is refreshed for failed uploads too. Only successful ones join
		// uploadedAttachments.
		fragment.refreshAttachmentView(result);
		if (result.isSuccess()) {
			fragment.uploadedAttachments.add(result);
		}
	}
}
