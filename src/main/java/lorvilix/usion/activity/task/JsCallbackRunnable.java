/*
 * Clears session cookies, passes a value to a JavaScript function in the detail web view, then
 * closes the detail activity.
 */
package lorvilix.usion.activity.task;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class JsCallbackRunnable implements Runnable {

    JsCallbackRunnable(TaskCenterItemDetail.Window windowArg, String functionNameArg, String argumentArg) {
        window = windowArg;
        functionName = functionNameArg;
        argument = argumentArg;
    }

    final TaskCenterItemDetail.Window window;
    final String functionName;
    final String argument;
    @Override
    public final void run() {
        // createInstance must run before getInstance, which otherwise throws.
        CookieSyncManager.createInstance(window.detail);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        // The first argument is always an empty string, so functionName "done" with argument "5"
        // gives javascript:done('',5); argument is inserted as is and must already be a valid
        // JavaScript expression.
        window.detail.webView.loadUrl("javascript:" + functionName + "(" + "''" + "," + argument + ")");
        window.detail.finish();
    }
}
