/*
 * Sends the recorded voice clip as a reply to the current mail, in two requests on a background
 * thread. The first is a multipart upload of the file. The second is a send request that attaches
 * the uploaded file and carries the typed text, and it runs only if the upload reports success.
 * The recording path, its length in seconds and the text are read in the constructor, on the
 * thread that creates the task. A loading dialog covers the work, and a toast reports whether the
 * reply succeeded.
 */
package lorvilix.usion.activity.mail;

import android.os.AsyncTask;

import com.lorvilix.fdmail.MyApplication;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.action.MailOpsHelper;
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
 * 异步上传语音文件并回复
 */
final class VoiceReplyTask extends AsyncTask<String, Object, Boolean> {
    final MailDetailActivity activity;
    String filePath;
    long tapeSeconds;
    String content;

    VoiceReplyTask(MailDetailActivity detailActivity) {
        activity = detailActivity;
        filePath = activity.recordButton.getOutputPath();// 获取录音到的文件的绝对路径名
        // Integer division drops the remainder, so 2999 ms gives 2 seconds.
        tapeSeconds = (activity.recordButton.getRecordDuration() / 1000l);// 录音的毫秒数转换为秒数
        content = activity.replyEdit.getText().toString().trim();
    }

    private Boolean uploadVoiceReply() {
        File file = new File(filePath);
        String url = MyApplication.webBaseUrl + "/webmail/file.do?method=directUp";
        // 第一步：上传语音文件
        Map<String, String> params = new HashMap<>();
        // The params value is an object literal in quotes. Backslashes are doubled before quotes
        // are escaped, so a name containing ' gets \' and that added backslash is not doubled
        // again. A null name becomes the text "null".
        params.put("params", "{userID:'" + activity.deviceId + "',userName:'"
                + String.valueOf(AccountPreferences.getName(activity.activityContext)).replace("\\", "\\\\").replace("'", "\\'")
                + "',isSpeech:true,tapeTime:" + tapeSeconds + "}");

        Map<String, File> files = new HashMap<>();
        files.put(file.getName(), file);
        String jsonResult = "";
        // 用于存放语音文件信息
        AttachmentEntity attachmentEntity = new AttachmentEntity();
        try {
            jsonResult = HttpUtils.uploadMultipart(url, params, files, ChatUtils.getCookie(activity.activityContext));

            // 解析返回结果
            JSONObject json = new JSONObject(jsonResult == null ? "" : jsonResult);
            attachmentEntity.setAdjunctName(json.optString("adjunctName"));// 附件名称
            attachmentEntity.setAdjunctSize(json.optLong("adjunctSize"));// 附件大小
            attachmentEntity.setFileName(json.optString("fileName"));// 生成后的文件名称
            attachmentEntity.setPath(json.optString("filePath"));// 附件上传后的路径
            attachmentEntity.setMessage(json.optString("message")); // 返回消息
            attachmentEntity.setSuccess(json.optBoolean("success"));// 是否上传成功 false 为上传失败

            if (attachmentEntity.isSuccess()) {// 语音文件上传成功后
                // 第二步：发送邮件
                String subject = activity.currentMail.getSubject();
                // Text becomes HTML: each space becomes &nbsp;, and CR and LF each become <br/>,
                // so "\r\n" yields two breaks.
                content = content.replace(" ", "&nbsp;");// HTML 中空格的转义字符

                content = content.replace("\r", "<br/>");
                content = content.replace("\n", "<br/>");

                subject = MailDetailActivity.bumpReplyCount(subject);

                String sizeStr = activity.currentMail.getAdjSize();
                // The last character of the size string is dropped and its commas removed, so
                // "1,234K" gives 1234, and an empty string counts as 0.
                long adjSize = sizeStr.isEmpty() ? 0 : Long.parseLong(sizeStr.substring(0, sizeStr.length() - 1).replace(",", ""));
                adjSize += attachmentEntity.getAdjunctSize();// 加上语音文件的大小

                StringBuffer sInfo = new StringBuffer();
                sInfo.append("%");
                sInfo.append(activity.deviceId).append("*").append(attachmentEntity.getFileName()).append("*").append(attachmentEntity.getAdjunctName()).append("*/");// 格式：%用户ID*文件名*附件名*/
                Map<String, String> map = new HashMap<>();
                map.put("mailIds", String.valueOf(activity.currentMail.getId())); // 邮件id
                map.put("opType", "0");// 邮件发送类型
                map.put("receiver", activity.currentMail.getSender());// 接收人
                map.put("subject", subject); // 邮件标题
                map.put("content", content);
                map.put("adjSize", String.valueOf(adjSize)); // 附件大小
                map.put("adjunct", sInfo.toString());
                map.put("contentID", activity.currentMail.getContentID());
                map.put("location", activity.currentMail.getLocation());
                // The send response alone decides the result: a missing or false success field, or
                // an unparsable reply, gives false.
                jsonResult = HttpUtils.postParams(activity.sendVoiceUrl, map);
                json = new JSONObject(jsonResult == null ? "" : jsonResult);
                return json.optBoolean("success");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // Whatever response text was read, an empty string if none, is passed to
            // checkCookieExpired.
            MailOpsHelper.checkCookieExpired(activity.activityContext, jsonResult);
        }
        return false;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        return uploadVoiceReply();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        activity.loadingDialog.dismiss();
        // doInBackground returns only true or false from uploadVoiceReply, so unboxing success
        // here never meets null.
        if (success) {
            ToastUtil.show(activity.activityContext, "语音回复成功！");
        } else {
            ToastUtil.show(activity.activityContext, "语音回复失败！");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept in loadingDialog so that onPostExecute can dismiss it.
        activity.loadingDialog = new LoadingDialog(activity.activityContext, "正在发送...");
        activity.loadingDialog.show();
    }
}
