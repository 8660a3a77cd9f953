/*
 * Fetches a mail's full body in the background and applies it to the compose screen.
 * doInBackground posts to the given URL and parses the first "result" object into a MailEntity
 * with Gson. On the UI thread, onPostExecute loads the HTML into the editable web view, fills
 * carbon copies for some compose types, stores the content in MailDatabase and loads the
 * attachments. A null result, from a false "success" flag or a parse error, leaves the screen
 * unchanged.
 */
package com.lorvilix.fdmail.mailcompose;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.json.MailDatabase;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;
import com.lorvilix.fdmail.action.MailOpsHelper;

final class LoadContentTask extends AsyncTask<String, Void, MailEntity> {

    LoadContentTask(MailComposeActivity activity) {
        this.activity = activity;
    }

    private MailEntity fetchMailEntity(String url) {
        String text;
        ChatUtils.getCookie(activity.activityContext);
        text = HttpUtils.postForText(url, null);
        try {
            JSONObject json = new JSONObject(text);
            // A false success flag skips parsing and falls through to the null return.
            if (json.getBoolean("success")) {
                text = json.getJSONArray("result").getJSONObject(0).toString();
                Gson gson = new Gson();
                Type type = (new MailEntityTypeToken(this)).getType();
                return (MailEntity)gson.fromJson(text, type);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any failure, including unparseable text, passes the raw response to the
            // cookie-expiry check.
            MailOpsHelper.checkCookieExpired(activity.activityContext, text);
        }
        return null;
    }

    protected final MailEntity doInBackground(String arg[]) {
        return fetchMailEntity(arg[0]);
    }

    protected final void onPostExecute(MailEntity result) {
        super.onPostExecute(result);
        if (result != null) {
            // iconState is set to 1 further down, so each mail adds to resultCount only the first
            // time its content is loaded.
            if (activity.mail.getIconState() == 0)
                activity.resultCount++;
            activity.htmlContent = result.getContent();
            activity.contentWebView.loadDataWithBaseURL(null, "<body contentEditable='true'><div id='fdmailContent'>" + activity.htmlContent + "</br>" + "</div>" + "</body>", "text/html", "utf-8", null);
            if (activity.composeType == 2 || activity.composeType == 5) {
                // For type 5, the original sender is put first when it differs from deviceId,
                // ignoring case; sender "s" with cc "x,y" gives "s,x,y".
                if (activity.composeType == 5 && activity.deviceId != null && !activity.deviceId.equalsIgnoreCase(activity.mail.getSender()))
                    activity.mail.setCcPsn((new StringBuilder()).append(activity.mail.getSender()).append(",").append(result.getCcPsn()).toString());
                else
                    activity.mail.setCcPsn(result.getCcPsn());
                if (!activity.mail.getCcPsn().isEmpty())
                    activity.carbonCopyEditor.post(new PlainCcFillRunnable(this));
            }
            activity.mail.setContent(result.getContent());
            activity.mail.setIconState(1);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("iconState", Integer.valueOf(activity.mail.getIconState()));
            contentvalues.put("content", activity.mail.getContent());
            // The update writes only iconState and content, and saveMail then stores the whole
            // entity.
            MailDatabase.getInstance(activity.activityContext).updateMailValues(activity.deviceModel, activity.mail.getId(), contentvalues, activity.mail.getMailType());
            MailDatabase.getInstance(activity.activityContext).saveMail(activity.deviceModel, activity.mail);
            activity.loadAttachments(result);
        }
    }

    final MailComposeActivity activity;
}
