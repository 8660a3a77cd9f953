/*
 * Sends a voice reply to the open mail in two requests: the recording is uploaded as a speech
 * attachment, then a reply that references it is posted to writeUrl. Path, duration and typed text
 * are captured in the constructor on the UI thread. doInBackground runs uploadAndSend. The loading
 * dialog created in onPreExecute is dismissed in onPostExecute, followed by a success or failure
 * toast.
 */
package com.lorvilix.fdmail.maildetail;

import android.os.AsyncTask;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.action.MailOpsHelper;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.image.AccountPreferences;
import com.lorvilix.image.ToastUtil;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复语音邮件AsyncTask
 */
final class VoiceReplyTask extends AsyncTask<Void, Void, Boolean> {

    String filePath;
    long tapeTime;
    String content;
    final MailDetailActivity activity;

    VoiceReplyTask(MailDetailActivity mailDetailActivity) {
        this.activity = mailDetailActivity;
        this.filePath = mailDetailActivity.recordButton.getOutputPath();// 录音路径
        // Duration becomes whole seconds by integer division: 4500 ms gives 4.
        this.tapeTime = mailDetailActivity.recordButton.getRecordDuration() / 1000L;
        this.content = mailDetailActivity.inputEditText.getText().toString().trim();
    }

    VoiceReplyTask(MailDetailActivity mailDetailActivity, byte b) {
        this(mailDetailActivity);
    }

    private Boolean uploadAndSend() {
        File file = new File(filePath);
        Map<String, String> maps = new HashMap<String, String>();
        String url = MyApplication.webBaseUrl + "/webmail/file.do?method=directUp";
        String userID = activity.deviceId;
        String userName = AccountPreferences.getName(activity.activityContext);
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled: a'b becomes a\'b. A null name becomes "null".
        maps.put("params", "{userID:'" + userID + "',userName:'" + String.valueOf(userName).replace("\\", "\\\\").replace("'", "\\'")
                + "',isSpeech:true,tapeTime:" + tapeTime + "}");
        Map<String, File> files = new HashMap<String, File>();
        files.put(file.getName(), file);
        String msg = "";
        AttachmentEntity newAttachment = new AttachmentEntity();
        try {
            msg = HttpUtils.uploadMultipart(url, maps, files,
                    ChatUtils.getCookie(activity.activityContext));
            // A null response becomes "", which JSONObject rejects with a JSONException, so the
            // method returns false.
            JSONObject json = new JSONObject(msg == null ? "" : msg);
            newAttachment.setAdjunctName(json.optString("adjunctName"));
            newAttachment.setAdjunctSize(json.optLong("adjunctSize"));
            newAttachment.setFileName(json.optString("fileName"));
            newAttachment.setPath(json.optString("filePath"));
            newAttachment.setMessage(json.optString("message"));
            newAttachment.setSuccess(json.optBoolean("success"));
            if (newAttachment.isSuccess()) {
                String subject = activity.currentMail.getSubject();
                // Spaces become &nbsp;, and CR and LF each become <br/>, so a CRLF yields two
                // breaks.
                content = content.replace(" ", "&nbsp;");
                content = content.replace("\r", "<br/>");
                content = content.replace("\n", "<br/>");
                subject = MailDetailActivity.incrementReplyCount(subject);

                String origAdjSize = activity.currentMail.getAdjSize();
                // The stored size loses its last character and its commas before parsing: "12,345"
                // followed by one trailing character becomes 12345. The new attachment's size is
                // then added. An empty size counts as 0.
                origAdjSize = origAdjSize.isEmpty() ? "0" : origAdjSize.substring(0,
                        origAdjSize.length() - 1);
                origAdjSize = origAdjSize.replace(",", "");
                long adjSize = Long.parseLong(origAdjSize) + newAttachment.getAdjunctSize();

                String adjunct = "%" + userID + "*" + newAttachment.getFileName() + "*"
                        + newAttachment.getAdjunctName() + "*/";

                Map<String, String> params = new HashMap<String, String>();
                params.put("mailIds", String.valueOf(activity.currentMail.getId()));
                params.put("opType", "0");
                // The reply goes to the original sender.
                params.put("receiver", activity.currentMail.getSender());
                params.put("subject", subject);
                params.put("content", content);
                params.put("adjSize", String.valueOf(adjSize));
                params.put("adjunct", adjunct);
                params.put("contentID", activity.currentMail.getContentID());
                params.put("location", activity.currentMail.getLocation());
                msg = HttpUtils.postParams(activity.writeUrl, params);
                JSONObject json2 = new JSONObject(msg == null ? "" : msg);
                // The result is the second response's success flag; an upload without success
                // skips the reply and returns false.
                return json2.optBoolean("success");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // On a JSON or I/O failure, the last response text is checked for an expired cookie.
            MailOpsHelper.checkCookieExpired(activity.activityContext, msg);
        }

        return false;
    }

    @Override
    protected final Boolean doInBackground(Void... arg0) {
        return uploadAndSend();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.loadingDialog.dismiss();
        // result is unboxed here; uploadAndSend never returns null.
        if (result) {
            ToastUtil.show(activity.activityContext, "语音回复成功！");
        } else {
            ToastUtil.show(activity.activityContext, "语音回复失败！");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog = new LoadingDialog(activity.activityContext, "正在发送...");
        activity.loadingDialog.show();
    }
}
