package lorvilix.usion.activity;

final class WebViewActivityWrapperA {
    final WebViewActivity activity;

    WebViewActivityWrapperA(WebViewActivity activity) {
        this.activity = activity;
    }
}
