/*
 * Dialog button handler that closes the notice, shows a non-cancelable progress dialog saying the
 * app must be installed over the old one, and starts the download of urls[2]. The progress
 * dialog's button downloads the same URL through OpenDownloadListListener, and closing that dialog
 * sets upgradeNoticeShown through DismissFlagListener.
 */
package lorvilix.usion.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class UpgradeNoticeListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;
    final String[] urls;

    UpgradeNoticeListener(final HomeActivity activity, final String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        final ProgressDialog progressDialog = new ProgressDialog(this.activity);
        // Non-cancelable, so back or an outside touch cannot close it; only its button ends it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("覆盖安装后方能使用");
        progressDialog.setTitle("升级提醒");
        progressDialog.setButton("打开下载列表", new OpenDownloadListListener(this));
        progressDialog.setOnDismissListener(new DismissFlagListener(this));
        progressDialog.show();
        // The download starts right after the dialog is shown, and urls must hold at least three
        // entries.
        HomeActivity.startDownload(this.activity, this.urls[2]);
    }
}
