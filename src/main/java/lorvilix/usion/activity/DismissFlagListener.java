/*
 * Dismiss listener that sets upgradeNoticeShown on the activity reached through its
 * UpgradeNoticeListener; it fires however the dialog ends up closed.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class DismissFlagListener implements DialogInterface.OnDismissListener
{
    final UpgradeNoticeListener noticeListener;

    DismissFlagListener(final UpgradeNoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public final void onDismiss(final DialogInterface dialogInterface) {
        this.noticeListener.activity.upgradeNoticeShown = true;
    }
}
