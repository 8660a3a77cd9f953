package lorvilix.usion.activity;

final class JsCallRunnable4 implements Runnable {
    private final HomeActivity.Module module;
    private final String arg;
    private final String callback;

    JsCallRunnable4(final HomeActivity.Module module, final String callback, final String arg) {
        this.module = module;
        this.callback = callback;
        this.arg = arg;
    }

    public final void run() {
        module.activity.currentWebView.loadUrl("javascript:"+callback +"(''," + arg + ")");
    }
}
