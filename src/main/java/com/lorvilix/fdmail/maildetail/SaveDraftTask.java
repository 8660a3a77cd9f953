/*
 * Posts a draft-save form to activity.draftUrl in the background, then closes the detail screen
 * when the server reports success or shows the server's message in an alert otherwise.
 */
package com.lorvilix.fdmail.maildetail;

import android.app.Activity;
import android.content.Intent;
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

final class SaveDraftTask extends AsyncTask<Map<String, String>, Integer, String> {
	final MailDetailActivity activity;
	
	SaveDraftTask(MailDetailActivity activity1) {
		activity = activity1;
	}

	@Override
	protected String doInBackground(Map<String, String>[] aparams) {
		Map<String, String> map = aparams[0];
		ChatUtils.getCookie(activity.activityContext);
		String resultStr = HttpUtils.postParams(activity.draftUrl, map);
		return resultStr;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		activity.loadingDialog.dismiss();
		// Fallback text kept when the reply cannot be parsed or has no message; a reply with
		// success but no message still counts as success, because optBoolean runs before getString
		// throws.
		String message = "保存草稿箱失败！";
		boolean success = false;
		try {
			JSONObject jo = new JSONObject(result == null ? "" : result);
			success = jo.optBoolean("success");
			message = jo.getString("message");
		} catch (JSONException je) {
			je.printStackTrace();
			MailOpsHelper.checkCookieExpired(activity.activityContext, result);
		}
		if (success) {
			ToastUtil.show(activity.activityContext, "已保存至草稿箱！");
			// The caller gets RESULT_OK with the reply count only when replyCount is above zero;
			// otherwise the activity finishes without setting a result here.
			if (activity.replyCount > 0) {
				Intent intent = new Intent();
				intent.putExtra("count", activity.replyCount);
				activity.setResult(Activity.RESULT_OK, intent);
			}
			activity.finish();
		} else {
			new AlertDialogBuilder(activity.activityContext)
					.setTitle("提示")
					.setMessage(message)
					.setClickListener((DialogClickListener) null).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stored on the activity so that onPostExecute can dismiss it.
		activity.loadingDialog = new LoadingDialog(activity.activityContext,
				"正在保存...");
		activity.loadingDialog.show();
	}
}
