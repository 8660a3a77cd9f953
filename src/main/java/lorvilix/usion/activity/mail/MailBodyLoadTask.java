/*
 * Fetches a mail body in the background from the URL passed as the first execute argument, and
 * shows the activity's progress bar before the request. On the main thread a null response does
 * nothing. An HTML page containing code="00001" calls ActivityStack.finishAllActivities and stops
 * MailService. Any other response is stored on the current mail, written to MailDatabase and shown
 * through showMailInfo.
 */
package lorvilix.usion.activity.mail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.URLUtil;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.image.ActivityStack;
import com.ixretro.util.LogUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

/**
 * 异步从服务器获取邮件内容
 */
final class MailBodyLoadTask extends AsyncTask<String, Object, String> {

	MailBodyLoadTask(MailDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	protected final String doInBackground(String... params) {// 在后台线程上运行
		String mailUrl = params[0]; // 邮件内容URL
		String cookie = ChatUtils.getCookie(activity.activityContext);
		return HttpUtils.postForText(mailUrl, null);
	}

	final MailDetailActivity activity;

	@Override
	protected final void onPostExecute(String mailResponse) {
		super.onPostExecute(mailResponse);
		if (mailResponse == null) {
			return;
		}
		LogUtil.e("MailDetailActivity", mailResponse);
		if (mailResponse.endsWith("</html>") && mailResponse.contains("code=\"00001\"")) {
			// 服务器返回 code 00001 时停止邮件服务
			Context context = activity.activityContext;
			String logoutUrl = MyApplication.logoutUrl;
			ActivityStack.getInstance();
			ActivityStack.finishAllActivities();
			activity.stopService(new Intent(activity.activityContext, MailService.class));
		} else {
			// iconState 0 marks a mail not yet read here, and it is set to 1 below, so loading the
			// same mail object again does not raise replyCount a second time.
			if (activity.currentMail.getIconState() == 0) {// 首次阅读时计数
				activity.replyCount++;
			}
			if (URLUtil.isValidUrl(mailResponse)) {// 内容为链接时用网页打开
				MailOpsHelper.openWebView(activity.activityContext, mailResponse);
			} else {
				activity.currentMail.setType("普通");
				activity.loadMailContent();
			}
			// The response is stored as content even when it was a link, and both updateMail and
			// saveMail are given deviceModel and the current mail before showMailInfo refreshes
			// the screen.
			activity.currentMail.setIconState(1);
			activity.currentMail.setContent(mailResponse);
			ContentValues values = new ContentValues();
			values.put("iconState", activity.currentMail.getIconState());
			values.put("content", activity.currentMail.getContent());
			MailDatabase.getInstance(activity.activityContext).updateMail(activity.deviceModel, activity.currentMail.getId(), values, activity.currentMail.getMailType());
			MailDatabase.getInstance(activity.activityContext).saveMail(activity.deviceModel, activity.currentMail);
			activity.showMailInfo();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
