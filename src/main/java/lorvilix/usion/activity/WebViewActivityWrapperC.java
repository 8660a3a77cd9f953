package lorvilix.usion.activity;

final class WebViewActivityWrapperC {

    final WebViewActivity activity;

    WebViewActivityWrapperC(WebViewActivity activity) {
        this.activity = activity;
    }

}
