/*
 * Keeps links loading inside the activity's WebView. The progress bar shows from page start until
 * page finish.
 */
package com.lorvilix.fdmail;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient {
    final WebViewActivity activity;

    PageLoadClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
