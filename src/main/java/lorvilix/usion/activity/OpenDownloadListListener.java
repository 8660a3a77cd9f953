/*
 * Button handler for the upgrade progress dialog: force-dismisses the dialog through HomeActivity,
 * then starts a download of urls[2] from the UpgradeNoticeListener that created it.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class OpenDownloadListListener implements DialogInterface.OnClickListener
{
    final UpgradeNoticeListener noticeListener;

    OpenDownloadListListener(final UpgradeNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        HomeActivity.forceDismissDialog(dialogInterface);
        HomeActivity.startDownload(this.noticeListener.activity, this.noticeListener.urls[2]);
    }
}
