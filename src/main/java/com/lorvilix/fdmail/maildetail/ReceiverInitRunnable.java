/*
 * Initialises the recipients screen. It fills recipients from the launching intent, shows and
 * focuses the recipient editor when the is_receiver extra is true, then registers the activity as
 * listener on both editors.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

/**
 * 页面数据加载Runnable
 *
 */
final class ReceiverInitRunnable implements Runnable {
    final MailReceiverCarbonCopyActivity activity;

    ReceiverInitRunnable(MailReceiverCarbonCopyActivity mailReceiverCarbonCopyActivity) {
        activity = mailReceiverCarbonCopyActivity;
    }

    @Override
    public final void run() {
        MailReceiverCarbonCopyActivity.fillRecipientsFromIntent(activity);

        // Defaults to false, so the editor keeps its layout visibility when the extra is absent.
        boolean isReceiver = activity.getIntent().getBooleanExtra("is_receiver", false);// 是否编辑接收者
        if (isReceiver) {
            activity.receiverEditor.setVisibility(View.VISIBLE);
            activity.receiverEditor.requestFocus();
        }

        // AutoEditor设置监听器
        activity.receiverEditor.setListener(activity);
        activity.carbonCopyEditor.setListener(activity);
    }
}
