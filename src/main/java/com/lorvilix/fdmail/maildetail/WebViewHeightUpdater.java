/*
 * Resizes the mail content WebView to full parent width and to the height given at construction.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 更新邮件内容WebView高度Runnable
 */
final class WebViewHeightUpdater implements Runnable {
    final MailDetailActivity.JavaScriptInterface jsInterface;
    final int height;

    WebViewHeightUpdater(MailDetailActivity.JavaScriptInterface javaScriptInterface,
            int height) {
        jsInterface = javaScriptInterface;
        this.height = height;
    }

    @Override
    public final void run() {
        // New FrameLayout params replace the old ones, so any earlier margins or gravity are not
        // kept.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        jsInterface.activity.contentWebView.setLayoutParams(layoutParams);
    }
}
