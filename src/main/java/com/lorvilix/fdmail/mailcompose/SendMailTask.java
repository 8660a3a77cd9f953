/*
 * Sends a mail in the background by posting form parameters to activity.writeUrl. onPreExecute
 * creates and shows the loading dialog in activity.popupHelper, and onPostExecute dismisses it and
 * reads a JSON reply. On success it shows a toast, returns resultCount as "count" when positive,
 * and finishes the activity.
 */
package com.lorvilix.fdmail.mailcompose;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.action.MailOpsHelper;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.image.ToastUtil;

final class SendMailTask extends AsyncTask<HashMap<String, String>, Void, String> {
	
	final MailComposeActivity activity;
	
	SendMailTask(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	protected final String doInBackground(HashMap<String, String>... mailParams) {
		ChatUtils.getCookie(activity.context);
		// Only the first parameter map is posted.
		return HttpUtils.postParams(activity.writeUrl, mailParams[0]);
	}

	@Override
	protected final void onPostExecute(String response) {
		super.onPostExecute(response);
		activity.popupHelper.dismiss();
		boolean sent = false;
		String msg = null;
		try {
			// A null response is parsed as an empty string, which throws JSONException and takes
			// the failure path below.
			JSONObject json = new JSONObject(response == null ? "" : response);
			sent = json.optBoolean("success");
			msg = json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			// On unparsable replies the response is checked for an expired cookie and a fixed
			// failure message is set.
			MailOpsHelper.checkCookieExpired(activity.context, response);
			msg = "邮件发送失败！";
		}
		if (sent) {
			ToastUtil.show(activity.context, "已发送！");
			if(activity.resultCount>0){
				Intent intent = new Intent();
				intent.putExtra("count", activity.resultCount);
	            activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.finish();
		}
		// The server's message, or the fixed failure text, is toasted after the outcome is
		// handled, on success as well as failure.
		if (msg != null && !msg.isEmpty())
			ToastUtil.show(activity.context, msg);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.popupHelper = new LoadingDialog(activity.context,"正在发送...");
		activity.popupHelper.show();
	}

}
