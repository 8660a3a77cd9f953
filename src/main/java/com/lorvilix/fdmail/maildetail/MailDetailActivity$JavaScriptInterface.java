package com.lorvilix.fdmail.maildetail;

import android.webkit.JavascriptInterface;

import com.lorvilix.fdmail.R;

class MailDetailActivity$JavaScriptInterface {
    MailDetailActivity$JavaScriptInterface(MailDetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getContentWidth(String value) {
        if (value != null) {
            int dpWidth = MailDetailActivity.dpToPx(activity.activityContext, Float.parseFloat(value));
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.view_4dp) * 2;
            final int pxWidth = dpWidth + padding;
            activity.runOnUiThread(new WebViewHeightUpdater(this, pxWidth));
        }
    }

    final MailDetailActivity activity;
}
