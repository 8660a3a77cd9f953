/*
 * Ends the web session and closes the activity. It removes session cookies and calls the page's
 * JavaScript callback as callbackName('', result). If sessionReceiver is set, it unregisters it
 * and nulls the field, then finishes.
 */
package lorvilix.usion.activity;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class ClearSessionRunnable implements Runnable {
    final HomeActivity.Window window;
    final String callbackName;
    final String result;

    ClearSessionRunnable(HomeActivity.Window window,
                         String callbackName, String result) {
        this.window = window;
        this.callbackName = callbackName;
        this.result = result;
    }

    @Override
    public final void run() {
        // createInstance must come before getInstance, which throws IllegalStateException when no
        // instance exists yet.
        CookieSyncManager.createInstance(this.window.outer);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        // For callbackName "done" and result "{}" the script is javascript:done('',{}); result
        // goes in as raw script, not quoted.
        String script = "javascript:" + this.callbackName + "(''," + this.result
                + ")";
        this.window.outer.currentWebView.loadUrl(script);
        if (this.window.outer.sessionReceiver != null) {
            this.window.outer
                    .unregisterReceiver(this.window.outer.sessionReceiver);
            this.window.outer.sessionReceiver = null;
        }
        this.window.outer.finish();
    }
}
