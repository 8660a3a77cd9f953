/*
 * Fetches a mail's content by POST to the URL passed as the first argument, then handles the
 * result on the UI thread. A response ending in </html> that contains code="00001" finishes all
 * activities and stops MailService. Otherwise the mail is marked read, its content is saved to
 * MailDatabase and the detail views are refilled. A result that is a valid URL opens in a web
 * view; any other text takes the plain-mail path through loadContentFromServer.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.URLUtil;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.image.ActivityStack;
import com.ixretro.util.LogUtil;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

/**
 * 邮件服务器获取邮件内容AsyncTask
 */
final class MailContentTask extends AsyncTask<String, String, String> {
    final MailDetailActivity activity;

    MailContentTask(MailDetailActivity mailDetailActivity) {
        this.activity = mailDetailActivity;
    }

    @Override
    protected final String doInBackground(String... params) {
        // Called before the request; its return value is not used here.
        ChatUtils.getCookie(activity.activityContext);
        return HttpUtils.postForText(params[0], null);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result leaves everything unchanged, including the progress bar shown in
        // onPreExecute.
        if (result == null) {
            return;
        }
        LogUtil.e("MailDetailActivity", result);
        if (result.endsWith("</html>") && result.contains("code=\"00001\"")) {
            Context context = activity.activityContext;
            String logoutUrl = MyApplication.logoutUrl;
            ActivityStack.getInstance();
            ActivityStack.finishAllActivities();
            activity.stopService(new Intent(activity.activityContext, MailService.class));
        } else {
            // Checked before iconState is set to 1 below, so replyCount grows only on the first
            // load of an unread mail.
            if (activity.currentMail.getIconState() == 0) {
                activity.replyCount++;
            }
            // 通过URLUtil判断是否为页面，若是打开页面，否则执行普通邮件逻辑
            if (URLUtil.isValidUrl(result)) {
                MailOpsHelper.openWebView(activity.activityContext, result);
            } else {
                activity.currentMail.setType("普通");
                activity.loadContentFromServer();
            }
            // 保存到本地
            activity.currentMail.setIconState(1);
            activity.currentMail.setContent(result);
            ContentValues cv = new ContentValues();
            cv.put("iconState", activity.currentMail.getIconState());
            cv.put("content", activity.currentMail.getContent());
            MailDatabase.getInstance(activity.activityContext).update(activity.deviceModel,
                    activity.currentMail.getId(), cv, activity.currentMail.getMailType());
            MailDatabase.getInstance(activity.activityContext).save(activity.deviceModel,
                    activity.currentMail);

            activity.fillViews();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
