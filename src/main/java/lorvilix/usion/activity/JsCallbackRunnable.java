/*
 * Finishes a web operation and returns its result to the page. Coming from the task centre, it
 * opens TaskCenterListActivity with the stored cookies. Otherwise it finishes the activity when
 * one web view is left. In the other cases it switches to the container's last web view and calls
 * callbackName('', result) in the now-current view. Attachment fragments are reset afterwards when
 * present.
 */
package lorvilix.usion.activity;

import android.content.Intent;

import lorvilix.usion.activity.task.TaskCenterListActivity;

import com.lorvilix.view.TitleBarWebView;

final class JsCallbackRunnable implements Runnable {
    final HomeActivity.Window window;
    final String callbackName;
    final String result;

    JsCallbackRunnable(HomeActivity.Window window,
                       String callbackName, String result) {

        this.window = window;
        this.callbackName = callbackName;
        this.result = result;
    }

    @Override
    public final void run() {
        if ((this.window.outer.fromSource != null)
                && ("from_centertask"
                        .equals(this.window.outer.fromSource))) {
            Intent intent = new Intent(this.window.outer,
                    TaskCenterListActivity.class);
            intent.putExtra("cookie", this.window.outer.storedText);
            this.window.outer.startActivity(intent);
            this.window.outer
                    .onWebViewReady((TitleBarWebView) this.window.outer.webViewContainer
                            .getChildAt(this.window.outer.webViewContainer
                                    .getChildCount() - 1));
            // For callbackName "cb" and result "{...}" the loaded script is
            // javascript:cb('',{...}).
            String script = "javascript:" + this.callbackName + "(''," + this.result
                    + ")";
            this.window.outer.currentWebView.loadUrl(script);
        } else if (this.window.outer.webViewContainer.getChildCount() == 1) {
            this.window.outer.finish();
        } else {
            this.window.outer
                    .onWebViewReady((TitleBarWebView) this.window.outer.webViewContainer
                            .getChildAt(this.window.outer.webViewContainer
                                    .getChildCount() - 1));
            String script = "javascript:" + this.callbackName + "(''," + this.result
                    + ")";
            this.window.outer.currentWebView.loadUrl(script);
        }
        // This cleanup also runs after finish has been requested.
        if (window.outer.attachmentFragment != null) {
            window.outer.attachmentFragment.reset();
        }
        if (window.outer.attachmentExtFragment != null) {
            window.outer.attachmentExtFragment.clearAll();
        }
    }
}
