package lorvilix.usion.activity;

/** Goes one page back in WebViewActivity, or closes it on the first page. */
final class WebBackRunnable implements Runnable {
    final WebViewActivity activity;

    WebBackRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
