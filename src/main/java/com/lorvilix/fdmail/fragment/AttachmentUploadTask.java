/*
 * Uploads one attachment in the background and folds the outcome into the owning fragment's
 * counters and JSON summary on the UI thread. The worker step uploads only when the entity has a
 * local path and quota remains, then parses the server reply into the entity's success flag and
 * files entry. The UI step counts the outcome as uploaded, failed or local, lowering waitCount
 * each time. When the counts are in range, it rebuilds filesJson from all attachments and sends a
 * JSON summary through resultCallback. Fragment fields are read and written from both threads, and
 * the fragment's active flag, cleared when the upload starts, decides whether the UI step runs.
 */
package com.lorvilix.fdmail.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixretro.util.LogUtil;

final class AttachmentUploadTask extends AsyncTask {
    final HomeAttachmentFragment fragment;


    AttachmentUploadTask(HomeAttachmentFragment fragment)
    {
        super();
        this.fragment = fragment;

    }

    /**
     * Runs on the worker thread; only the first entity of the varargs is used.
     */
    private AttachmentEntity uploadAttachment(AttachmentEntity... entity) {
        fragment.active = false;

        // Quota check below, e.g. maxCount 5 with remoteCount 2 and uploadedCount 3 reaches the
        // limit and skips the upload; -1 always passes and 0 never does.
        AttachmentEntity attachment = entity[0];

        // 仅在额度足够（或不限额度）时上传
        if (attachment.getFilePath() != null && attachment.getFilePath().length() > 0
                && (fragment.maxCount > fragment.remoteCount + fragment.uploadedCount && fragment.maxCount != 0 || fragment.maxCount == -1)) {
            // signatureId is used both as the URL for the cookie lookup and as an argument to
            // uploadFile.
            String cookie = CookieManager.getInstance().getCookie(fragment.signatureId);
            Context context = fragment.context;
            String filePath = attachment.getFilePath();
            attachment.isVoice();
            attachment.getTapeTime();
            String result = MailOpsHelper.uploadFile(filePath, cookie, fragment.signatureId, fragment.folderName, fragment.sessionId);
            LogUtil.e("AttachmentFragment", "---" + result);
            try {
                // A null reply becomes an empty string, which JSONObject rejects, and any missing
                // key also throws, so both end in the catch with success set false; files receives
                // the first element of the files array as a string.
                JSONObject attachmentJson = new JSONObject(result == null ? "" : result);
                attachment.setSuccess(attachmentJson.getBoolean("success"));
                JSONObject data = attachmentJson.getJSONObject("dataPack");
                JSONArray files = data.getJSONArray("files");
                attachment.setFiles(files.getString(0));
            } catch (JSONException e) {
                e.printStackTrace();
                attachment.setSuccess(false);
            }
        }

        return attachment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The task must be executed with the entity as its first parameter.
        return this.uploadAttachment((AttachmentEntity) params[0]);
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onPostExecute(Object result) {
        AttachmentEntity attachment = (AttachmentEntity) result;
        super.onPostExecute(attachment);
        // If active was set again while the upload ran, the result is not applied and counters and
        // view stay as they were.
        if (!fragment.active) {
            fragment.updateAttachmentView(attachment);
            // An entity with no local path never reached the upload, so it counts as local; each
            // branch lowers waitCount exactly once.
            if (attachment != null && attachment.getFilePath() != null && attachment.getFilePath().length() > 0) {
                if (attachment.isSuccess()) {
                    fragment.uploadedCount++;
                    fragment.waitCount--;
                    fragment.pendingAttachments.add(attachment);
                } else {
                    fragment.failCount++;
                    fragment.waitCount--;
                }
            } else {
                fragment.localCount++;
                fragment.waitCount--;
            }
            // 未超出总数且额度足够时才汇总结果
            if (fragment.failCount + fragment.uploadedCount + fragment.localCount + fragment.remoteCount <= fragment.totalCount
                    && (fragment.maxCount >= fragment.remoteCount + fragment.uploadedCount || fragment.maxCount == -1)) {
                int i = 0;
                boolean errorOccurred = false;
                try {
                    // Drops the first entry that is null or prints as at most two characters ({})
                    // and then stops; JSONArray.remove needs API 19, hence the NewApi suppression.
                    for (; i < fragment.filesJson.length() && !errorOccurred; ++i) {
                        if (fragment.filesJson.getJSONObject(i) == null || fragment.filesJson.getJSONObject(i).toString().length() <= 2) {
                            fragment.filesJson.remove(i);
                            errorOccurred = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // filesJson is rebuilt in list order from every attachment's files string, so
                // entries no longer in attachments drop out.
                fragment.filesJson = new JSONArray();
                for (i = 0; i < fragment.attachments.size(); ++i) {
                    // Any non-null files string qualifies, even an empty one; a string that isn't
                    // a JSON object is printed and skipped.
                    if (fragment.attachments.get(i).getFiles() != null && fragment.attachments.get(i).getFiles().length() >= 0) {
                        try {
                            fragment.filesJson.put(new JSONObject(fragment.attachments.get(i).getFiles()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The summary is built by hand, e.g.
                // {"total":3,"failCount":0,"waitCount":1,"files":[...]}.
                fragment.jsonResult = "";
                fragment.jsonResult += "{\"total\":" + fragment.totalCount + ",\"failCount\":" + fragment.failCount + ",\"waitCount\":" + fragment.waitCount + ",\"files\":";
                fragment.jsonResult += fragment.filesJson.toString() + "}";
                fragment.resultCallback.onMessage(fragment.jsonResult);
                // Example: totalCount 4 with uploaded 2, fail 1, local 0 and remote 0 sums to 3,
                // so the button reads cancel; once the sum reaches 4 it reads confirm.
                if (fragment.uploadedCount + fragment.failCount + fragment.localCount + fragment.remoteCount >= fragment.totalCount) {
                    fragment.actionButton.setText("确定");
                } else {
                    fragment.actionButton.setText("取消");
                }
            }
        }
    }

}
