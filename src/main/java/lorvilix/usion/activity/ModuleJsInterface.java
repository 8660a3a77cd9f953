package lorvilix.usion.activity;

/** The page's "Module" object in WebViewActivity. */
final class ModuleJsInterface {

    final WebViewActivity activity;

    ModuleJsInterface(WebViewActivity activity) {
        this.activity = activity;
    }

}
