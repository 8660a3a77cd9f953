/*
 * Runnable that, when run, marks the view given at construction as selected and makes the
 * activity's attachment frame visible.
 */
package lorvilix.usion.activity.mail;

import android.view.View;

/**
 * 显示文件回复栏
 */
final class ShowFirstPanelRunnable implements Runnable {
    ShowFirstPanelRunnable(MailDetailActivity detailActivity, View view1) {
        activity = detailActivity;
        view = view1;
    }

    @Override
    public final void run() {
        view.setSelected(true);
        activity.attachFrame.setVisibility(View.VISIBLE);

    }

    final View view;
    final MailDetailActivity activity;
}
