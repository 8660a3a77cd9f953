/*
 * Uploads one attachment for HomeAttachmentExtFragment. The worker step uploads when the entity
 * has a local path and quota remains, counting uploadingCount plus successCount against maxCount,
 * and parses the reply into success and files. The UI step marks the entity done, refreshes its
 * row, updates the counters and then calls onClickSubmit. The fragment's loading flag, cleared
 * when the upload starts, decides whether the UI step runs.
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

final class ExtAttachmentLoadTask extends AsyncTask {
    final HomeAttachmentExtFragment fragment;


    ExtAttachmentLoadTask(HomeAttachmentExtFragment fragment)
    {
        super();
        this.fragment = fragment;

    }

    private AttachmentEntity uploadAttachment(AttachmentEntity... entity) {
        fragment.loading = false;

        // Quota check below: maxCount -1 means no limit and 0 blocks every upload; e.g. maxCount 3
        // with uploadingCount plus successCount at 3 returns the entity without uploading.
        AttachmentEntity attachment = entity[0];

        // 仅在额度足够（或不限额度）时上传
        if (attachment.getFilePath() != null && attachment.getFilePath().length() > 0 && (fragment.maxCount > fragment.uploadingCount + fragment.successCount && fragment.maxCount != 0 || fragment.maxCount == -1)) {
            // currentTitle serves both as the cookie URL and as an upload argument, alongside
            // lastFilePath and currentPath.
            String cookie = CookieManager.getInstance().getCookie(fragment.currentTitle);
            Context context = fragment.context;
            String filePath = attachment.getFilePath();
            attachment.isVoice();
            attachment.getTapeTime();
            String result = MailOpsHelper.uploadFile(filePath, cookie, fragment.currentTitle, fragment.lastFilePath, fragment.currentPath);
            LogUtil.e("AttachmentFragment", "---" + result);
            try {
                // A null reply becomes an empty string and throws, as does any missing key, so
                // both cases end with success set false.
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
        return this.uploadAttachment((AttachmentEntity) params[0]);
    }

    @SuppressLint("NewApi")
    @Override
    protected final void onPostExecute(Object result) {
        AttachmentEntity attachment = (AttachmentEntity) result;
        super.onPostExecute(attachment);
        // If loading was set again while the upload ran, the result is dropped and counters and
        // row stay as they were.
        if (!fragment.loading) {
            attachment.setDone(true);
            fragment.refreshItem(attachment);
            if (attachment != null && attachment.getFilePath() != null && attachment.getFilePath().length() > 0) {
                if (attachment.isSuccess()) {
                    fragment.successCount++;
                    fragment.selectedCount--;
                    // Successful uploads are the ones appended to failedList.
                    fragment.failedList.add(attachment);
                } else {
                    fragment.failCount++;
                    fragment.selectedCount--;
                }
            } else {
                // No local path means no upload was tried, so the entity counts as waiting; every
                // branch lowers selectedCount once.
                fragment.waitingCount++;
                fragment.selectedCount--;
            }
            // onClickSubmit runs after every applied result, not only the last one.
            fragment.onClickSubmit();
        }
    }

}
