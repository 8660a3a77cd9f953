/*
 * Saves the draft to draftUrl in the background while a loading dialog is open. onPreExecute
 * stores a new LoadingDialog in popupHelper, and onPostExecute dismisses it before reading the
 * reply. A JSON reply with "success" true finishes the activity with RESULT_OK; any other reply
 * leaves the activity open and shows an alert.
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
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.image.ToastUtil;

final class SaveDraftTask extends AsyncTask<HashMap<String, String>, Void, String> {

    SaveDraftTask(MailComposeActivity activity) {
        this.activity = activity;
    }

    protected final String doInBackground(HashMap<String, String>... arg) {
        HashMap<String, String> params = arg[0];
        ChatUtils.getCookie(activity.activityContext);
        return HttpUtils.postParams(activity.draftUrl, params);
    }

    protected final void onPostExecute(String response) {
        String message;
        boolean saved;
        super.onPostExecute(response);
        activity.popupHelper.dismiss();
        saved = false;
        try {
            // A null response becomes "", which fails to parse and takes the failure path with the
            // fixed message.
            JSONObject json = new JSONObject(response == null ? "" : response);
            // saved is read before message, so a success reply without "message" still counts as
            // saved.
            saved = json.optBoolean("success");
            message = json.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            MailOpsHelper.checkCookieExpired(activity.activityContext, response);
            message = "保存草稿箱失败！";
        }
        if (saved) {
            ToastUtil.show(activity.activityContext, "已保存至草稿箱！");
            activity.setResult(Activity.RESULT_OK);
            // This second setResult replaces the first one and adds the "count" extra only when
            // resultCount is positive.
            if (activity.resultCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("count", activity.resultCount);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        } else {
            (new AlertDialogBuilder(activity.activityContext)).setTitle("提示").setMessage(message).setPositiveButton((DialogClickListener) null).show();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.popupHelper = new LoadingDialog(activity.activityContext, "正在保存...");
        activity.popupHelper.show();
    }

    final MailComposeActivity activity;
}
