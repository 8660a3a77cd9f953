/*
 * Loads a mail's details by POST to the given URL and merges them into the activity's current and
 * draft mails. The response must be JSON with success true and a result array; its first element
 * is parsed with Gson into a MailEntity. On success the mail is marked read, saved through
 * MailDatabase and the views are refilled. Otherwise a dialog or the network problem view is
 * shown.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.google.gson.Gson;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import org.json.JSONObject;

/**
 * 邮件服务器获取邮件详情AsyncTask
 */
final class MailDetailLoadTask extends AsyncTask<String, String, String> {
	final MailDetailActivity activity;

	MailDetailLoadTask(MailDetailActivity mailDetailActivity) {
		this.activity = mailDetailActivity;
	}

	@Override
	protected final String doInBackground(String... params) {
		ChatUtils.getCookie(activity.activityContext);
		return HttpUtils.postForText(params[0], null);
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);

		activity.progressBar.setVisibility(View.GONE);
		MailEntity mail = null;
		try {
			// Any failure here, such as non-JSON text or a missing field, lands in the catch.
			// checkCookieExpired then gets result, which is the first element's JSON if Gson
			// failed after that element was extracted.
			JSONObject jsonObject = new JSONObject(result);
			boolean isSuccess = jsonObject.getBoolean("success");
			if (isSuccess) {
				result = jsonObject.getJSONArray("result").getJSONObject(0)
						.toString();
				Gson gson = new Gson();
				mail = gson.fromJson(result, new MailEntityTypeToken(this).getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			MailOpsHelper.checkCookieExpired(activity.activityContext, result);
		}

		// mail stays null when success is false or parsing failed, which falls through to the
		// error display below.
		if (mail != null) {
			// Checked before iconState becomes 1, so replyCount grows only once per unread mail.
			if (activity.currentMail.getIconState() == 0) {
				activity.replyCount++;
			}

			// Only adjList, adjSize, adjunct and content are taken from the fetched mail; the
			// draft mail gets adjunct, adjSize and content.
			activity.currentMail.setAdjList(mail.getAdjList());
			activity.currentMail.setAdjSize(mail.getAdjSize());
			activity.currentMail.setAdjunct(mail.getAdjunct());
			activity.currentMail.setContent(mail.getContent());

			activity.draftMail.setAdjunct(activity.currentMail.getAdjunct());
			activity.draftMail.setAdjSize(activity.currentMail.getAdjSize());
			activity.draftMail.setContent(activity.currentMail.getContent());

			activity.currentMail.setIconState(1);
			ContentValues cv = new ContentValues();
			cv.put("iconState", activity.currentMail.getIconState());
			cv.put("content", activity.currentMail.getContent());
			MailDatabase.getInstance(activity.activityContext).update(activity.deviceModel,
					activity.currentMail.getId(), cv, activity.currentMail.getMailType());
			MailDatabase.getInstance(activity.activityContext).save(activity.deviceModel,
					activity.currentMail);

			activity.fillViews();
		} else {
			if (result != null) {
				// An HTML page with this error title is reported as a dialog saying the mail may
				// be deleted or missing; any other text, or a null result, shows the network
				// problem view.
				if (result.contains("<title>出现异常啦</title>")) {
					AlertDialogBuilder alertDialog = new AlertDialogBuilder(
							activity.activityContext);
					alertDialog.setTitle("获取失败").setMessage("邮件可能已被删除或不存在")
							.setPositiveButton((DialogClickListener) null).show();
				} else {
					activity.findViewById(R.id.networkProblem).setVisibility(View.VISIBLE);
				}
			} else {
				activity.findViewById(R.id.networkProblem).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
