/*
 * Runnable that, when run, marks the view given at construction as selected and makes the
 * activity's more-actions layout visible.
 */
package lorvilix.usion.activity.mail;

import android.view.View;

/**
 * 显示更多操作栏
 */
final class ShowSecondPanelRunnable implements Runnable {
    ShowSecondPanelRunnable(MailDetailActivity detailActivity, View view1) {
        activity = detailActivity;
        view = view1;
    }

    @Override
    public final void run() {
        view.setSelected(true);
        activity.moreLayout.setVisibility(View.VISIBLE);

    }

    final View view;
    final MailDetailActivity activity;
}
