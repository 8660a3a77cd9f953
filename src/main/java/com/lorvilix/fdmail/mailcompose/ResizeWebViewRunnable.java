/*
 * Holds a height so the web view can be resized later as a Runnable. run() replaces the web view's
 * layout params with full width (-1) and that height.
 */
package com.lorvilix.fdmail.mailcompose;

import android.widget.TableLayout;

final class ResizeWebViewRunnable implements Runnable {

    ResizeWebViewRunnable(MailComposeActivity.JavaScriptInterface jsi, int height) {
        this.jsi = jsi;
        this.height = height;
    }

    public final void run() {
        jsi.activity.contentWebView.setLayoutParams(new TableLayout.LayoutParams(-1, height));
    }

    final int height;
    final MailComposeActivity.JavaScriptInterface jsi;
}
