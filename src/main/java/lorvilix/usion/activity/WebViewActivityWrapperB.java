package lorvilix.usion.activity;

final class WebViewActivityWrapperB {

    final WebViewActivity activity;

    WebViewActivityWrapperB(WebViewActivity activity) {
        this.activity = activity;
    }

}
