/*
 * Sends a reply to activity.writeUrl in the background, either a voice reply or a written one, and
 * updates the detail screen from the server's JSON answer. onPreExecute stores a loading dialog on
 * the activity, and onPostExecute dismisses it before parsing.
 */
package com.lorvilix.fdmail.maildetail;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.image.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class SendMailTask extends AsyncTask<Map<String, String>, Integer, String> {
	private boolean voiceReply;
	final MailDetailActivity activity;

	public SendMailTask(MailDetailActivity owner, boolean isVoiceReply) {
		activity =owner;
		voiceReply = isVoiceReply;
	}

	@Override
	protected String doInBackground(Map<String, String>[] aparams) {
		Map<String, String> map = aparams[0];
		ChatUtils.getCookie(activity.activityContext);
		String resultStr = HttpUtils.postParams(activity.writeUrl, map);
		return resultStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.loadingDialog.dismiss();
		// Kept when parsing fails or the reply has no message; success is read first, so a missing
		// message does not undo it.
		String message = "邮件发送失败！";
		boolean success = false;
		try {
			JSONObject jo = new JSONObject(result == null ? "" : result);
			success = jo.optBoolean("success");
			message = jo.getString("message");
		} catch (JSONException je) {
			je.printStackTrace();
			MailOpsHelper.checkCookieExpired(activity.activityContext, result);
		}
		// A successful voice reply clears the recorded attachments and their tasks, rebinds the
		// header and reloads the mail content; a successful written reply clears the attachment
		// fragment, badge and input instead.
		if (voiceReply) {
			if (success) {
				ToastUtil.show(activity.activityContext, "语音回复成功！");
				activity.recordAttachments.clear();
				activity.recordTasks.clear();
				activity.recordAdapter.notifyDataSetChanged();
				activity.bindHeader();
				activity.loadContentFromServer();
			} else {
				ToastUtil.show(activity.activityContext, "语音回复失败！");
			}
		} else {
			if (success) {
				ToastUtil.show(activity.activityContext, "邮件回复成功！");
				activity.attachmentFragment.clearAll();
				activity.attachmentBadgeView.setText("");
				activity.inputEditText.setText("");
				activity.bindHeader();
			} else {
				new AlertDialogBuilder(activity.activityContext).setTitle("提示")
						.setMessage(message).setClickListener((DialogClickListener) null).show();
			}
			// For written replies, the message is also toasted whenever it is non-empty, after
			// success or failure, so a failure shows both an alert and a toast.
			if (message != null && !message.isEmpty()) {
				ToastUtil.show(activity.activityContext, message);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingDialog = new LoadingDialog(activity.activityContext,
				"正在发送...");
		activity.loadingDialog.show();
	}
}
