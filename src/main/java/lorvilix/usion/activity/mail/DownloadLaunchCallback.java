/*
 * Confirm callback that opens DownloadActivity for one file, started for a result. The local path,
 * display name and download URL captured at construction go in the extras path, showName and
 * downUrl.
 */
package lorvilix.usion.activity.mail;

import android.content.Intent;

import lorvilix.usion.activity.download.DownloadActivity;

import com.lorvilix.fdmail.dialog.DialogClickListener;

/**
 * 跳转至下载界面
 */
final class DownloadLaunchCallback implements DialogClickListener {

    DownloadLaunchCallback(MailDetailActivity detailActivity, String string, String string1, String string2) {
        activity = detailActivity;
        path = string;
        name = string1;
        url = string2;
    }

    @Override
    public final void onClick() {
        Intent intent = new Intent(activity.activityContext, DownloadActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("showName", name);
        intent.putExtra("downUrl", url);
        activity.startActivityForResult(intent, 0);
    }

    final MailDetailActivity activity;
    final String name;
    final String path;
    final String url;
}
