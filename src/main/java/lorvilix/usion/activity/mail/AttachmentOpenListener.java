/*
 * Opens the attachment whose name and id are stored in the clicked view's tag, with the
 * upper-cased name choosing the handler. Audio goes to the activity's mail notice along with the
 * audio name and id lists. Images go to ImagePagerActivity with one download URL per image and the
 * tapped image's index. Text, sheet, presentation and doc types open a server preview page through
 * MailOpsHelper.openWebView, and any other type only shows a not-supported toast.
 */
package lorvilix.usion.activity.mail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.core.Global;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 打开选定附件
 */
final class AttachmentOpenListener implements View.OnClickListener {
    AttachmentOpenListener(MailDetailActivity detailActivity) {
        activity = detailActivity;
    }


    @Override
    public final void onClick(View view) {
        // The tag is a String array: element 0 is the file name and element 1 the file id, and the
        // id is also the key in audioIndexMap and imageIndexMap.
        String[] fileInfo = (String[]) view.getTag();
        String fileName = fileInfo[0];
        String fileId = fileInfo[1];
        if (MailDetailActivity.isAudioFile(fileInfo[0].toUpperCase(Locale.US))) {// 音频文件在线播放
            // The id must be a key of audioIndexMap, because unboxing a missing value into int
            // throws NullPointerException.
            int index = activity.audioIndexMap.get(fileInfo[1]);
            if (!BaseActivity.isFloatingShown) {
                activity.showMailNotice(activity.activityContext, true, "播放语音", MailDetailActivity.audioFilePathUrl,
                        fileName, fileId, activity.audioNames, activity.audioIds, index);
            } else {
                activity.hideFloatingView();
                activity.showMailNotice(activity.activityContext, true, "播放语音", MailDetailActivity.audioFilePathUrl,
                        fileName, fileId, activity.audioNames, activity.audioIds, index);
            }
        } else if (MailDetailActivity.isImageFile(fileInfo[0].toUpperCase(Locale.US))) { // 图片浏览
            int index = activity.imageIndexMap.get(fileInfo[1]);
            // The array is sized from imageIndexMap but filled from the comma-separated imageIds,
            // so both must hold the same ids in the same order for index to point at the tapped
            // image.
            String[] imgUrls = new String[activity.imageIndexMap.size()];
            {
                String[] imgNames = activity.imageIds.split(",");
                for (int i = 0; i < imgNames.length; i++) {
                    // downloadUrlFormat takes the image id as its only format argument, the same
                    // way LinkClickListener builds a download URL.
                    imgUrls[i] = String.format(activity.downloadUrlFormat, imgNames[i]);
                }
            }
            Intent intent = new Intent(activity.activityContext, ImagePagerActivity.class);
            intent.putExtra("lorvilix.esion.IMAGES", imgUrls);
            intent.putExtra("lorvilix.esion.IMAGE_POSITION", index);
            intent.putExtra("url", UsionApplication.organizationUrl);
            activity.startActivityForResult(intent, 3);
        } else if (MailDetailActivity.isTextFile(fileInfo[0].toUpperCase(Locale.US)) || (MailDetailActivity.isSheetFile(fileInfo[0].toUpperCase(Locale.US))) || MailDetailActivity.isPresentationFile(fileInfo[0].toUpperCase(Locale.US))
                || MailDetailActivity.isDocFile(fileInfo[0].toUpperCase(Locale.US))) {
            // Both the id and the name are URL-encoded as UTF-8, while the mail id, location and
            // proxy flag are appended as they are.
            try {
                // 文档类附件在网页中预览
                String url = Global.appRootUrl + "/webmail/module/seeAdjuct.jsp" +
                        "?filePath=" + URLEncoder.encode(fileInfo[1], "UTF-8") +
                        "&fileName=" + URLEncoder.encode(fileInfo[0], "UTF-8") +
                        "&mailId=" + activity.currentMail.getId() +
                        "&location=" + activity.currentMail.getLocation() +
                        "&proxy=" + activity.currentMail.isProxy();

                MailOpsHelper.openWebView(activity.activityContext, url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity.activityContext, R.string.file_not_supported, Toast.LENGTH_SHORT).show();
        }
    }
    final MailDetailActivity activity;
}
