/*
 * Reacts to page events in WebViewActivity's web view. When the login page finishes it starts
 * EapLoginTask. When a page starts it restores cached HTML for about:blank and hides the toolbar
 * and content layouts for /smart/ URLs. It also turns URLs carrying type=AppJs&jsonObj= into a
 * JavaScript call in the page and stops that navigation. Finally it prepares cookie syncing.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class WebViewPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebViewPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if ("http://eap.company.example/bws/auth/login.jsp"
                .equalsIgnoreCase(url)) {
            // THREAD_POOL_EXECUTOR lets this login run in parallel with other AsyncTasks instead
            // of waiting in the serial queue.
            new EapLoginTask(this.activity, url).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new Void[0]);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // htmlData is the HTML stored by AppSelectQueryTask, so a blank page shows that content
        // again.
        if ((url.equals("about:blank"))
                && (activity.htmlData != null)) {
            this.activity.webView.loadDataWithBaseURL("file:///sdcard/",
                    this.activity.htmlData, "text/html", "utf-8", "");
        }
        if (url.contains("/smart/")) {
            this.activity.toolbarLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.GONE);
        } else {
            this.activity.toolbarLayout.setVisibility(View.VISIBLE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
        }
        // The page calls a JavaScript function by encoding it as JSON in the URL
        if (url.contains("type=AppJs&jsonObj=")) {
            try {
                // If decoding fails, the raw URL is used as it stands.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int jsonStart = url.indexOf("&jsonObj=") + "&jsonObj=".length();
            // The JSON runs from after the first &jsonObj= to the last "}". Math.max keeps the end
            // at or after the start, so a URL with no closing brace gives an empty string, and
            // JSONObject then throws instead of substring.
            String jsonText = url.substring(jsonStart,
                    Math.max(jsonStart, url.lastIndexOf("}") + 1));
            System.out.println(jsonText);
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                // getString throws JSONException if any of the four keys is missing, so no call is
                // made.
                String action = jsonObject.getString("action");
                String inParam = jsonObject.getString("inParam");
                String outParam = jsonObject.getString("outParam");
                String callback = jsonObject.getString("callback");
                // Only a dotted identifier such as app.openPage is accepted as action. Something
                // like alert(1) fails the match and nothing is run.
                if (action.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                    // Example: action app.open with inParam a, outParam b and callback cb loads
                    // javascript:app.open("a","b","cb").
                    this.activity.webView.loadUrl("javascript:" + action + "("
                            + jsString(inParam) + "," + jsString(outParam) + ","
                            + jsString(callback) + ")");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stopping the load keeps the web view from navigating to the bridge URL itself.
            this.activity.webView.stopLoading();
        }
        // A CookieSyncManager instance must exist before CookieManager is used on older Android
        // versions.
        CookieSyncManager.createInstance(this.activity.context);
        CookieManager.getInstance().getCookie(url);
        super.onPageStarted(webView, url, favicon);
    }

    /**
     * Turns a value into a double-quoted JavaScript string literal. % is escaped because
     * javascript: URLs are percent-decoded before they run. U+2028 and U+2029 are escaped because
     * they end a line inside older JavaScript string literals.
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
