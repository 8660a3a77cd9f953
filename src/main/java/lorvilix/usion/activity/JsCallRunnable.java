/*
 * Calls a named page function in the current WebView, passing an empty string and then arg
 * unquoted. For example, callback "done" with arg {"ok":1} loads javascript:done('',{"ok":1}).
 */
package lorvilix.usion.activity;

final class JsCallRunnable implements Runnable {
    private final String arg;
    private final String callback;
    private final HomeActivity.Module module;

    JsCallRunnable(final HomeActivity.Module module, final String callback, final String arg) {
        this.module = module;
        this.callback = callback;
        this.arg = arg;
    }

    public final void run() {
        module.activity.currentWebView.loadUrl("javascript:"+callback +"(''," + arg + ")");
    }
}
