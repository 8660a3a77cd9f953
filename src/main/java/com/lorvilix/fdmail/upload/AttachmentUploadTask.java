package com.lorvilix.fdmail.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.ixretro.util.LogUtil;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one attachment (file.do?method=directUp) for a list of attachments, then redraws the
 * list: the row's progress gives way to a retry button when the upload failed.
 */
public class AttachmentUploadTask extends AsyncTask<AttachmentEntity, Integer, AttachmentEntity> {
	final Context context;
	final BaseAdapter adapter;
	final String cookie;

	public AttachmentUploadTask(Context context, BaseAdapter adapter, String cookie) {
		this.context = context;
		this.adapter = adapter;
		this.cookie = cookie;
	}

	/**
	 * Uploads the entity's file and fills it from the reply. getString and getLong throw when a
	 * field is missing, so a partial reply sets success to false.
	 */
	public static AttachmentEntity upload(Context context, AttachmentEntity entity, String cookie) {
		String result = MailOpsHelper.uploadVoiceFile(context, entity.getFilePath(), cookie, entity.isVoice(),
				entity.getTapeTime());
		LogUtil.e("AttachmentUploadTask", result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			entity.setAdjunctName(jsonObject.getString("adjunctName"));
			entity.setAdjunctSize(jsonObject.getLong("adjunctSize"));
			entity.setFileName(jsonObject.getString("fileName"));
			entity.setPath(jsonObject.getString("filePath"));
			entity.setMessage(jsonObject.getString("message"));
			entity.setSuccess(jsonObject.getBoolean("success"));
		} catch (Exception e) {
			e.printStackTrace();
			entity.setSuccess(false);
		}
		return entity;
	}

	@Override
	protected AttachmentEntity doInBackground(AttachmentEntity... params) {
		return upload(context, params[0], cookie);
	}

	@Override
	protected void onPostExecute(AttachmentEntity result) {
		super.onPostExecute(result);
		result.setDone(true);
		adapter.notifyDataSetChanged();
	}
}
