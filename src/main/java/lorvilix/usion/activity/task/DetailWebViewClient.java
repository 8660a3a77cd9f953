/*
 * Steers the detail WebView. Page starts and ends toggle the loading text, progress bar and web
 * view. Login or logout URLs send message 1 to the detail's uiHandler for re-login. URLs carrying
 * "type=AppJs&jsonObj=" become reflective calls on objects in detail.jsBridges, and SSL errors
 * cancel the load.
 */
package lorvilix.usion.activity.task;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorvilix.usion.core.Global;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
final class DetailWebViewClient extends WebViewClient {

    final TaskCenterItemDetail detail;

    DetailWebViewClient(final TaskCenterItemDetail detail) {
        this.detail = detail;
    }


    public final void onPageFinished(WebView view, String url) {
        // A finished login-flow page means the session ended, so the web view stays hidden while
        // re-login runs.
        if (url.contains("eap/auth/login.flow")) {
            detail.uiHandler.sendEmptyMessage(1);
            detail.loadingText.setVisibility(View.VISIBLE);
            detail.progressBar.setVisibility(View.VISIBLE);
            detail.webView.setVisibility(View.GONE);
        } else {
            detail.loadingText.setVisibility(View.GONE);
            detail.progressBar.setVisibility(View.GONE);
            detail.webView.setVisibility(View.VISIBLE);
        }

    }

    public final void onPageStarted(WebView view, String url, Bitmap mbm) {
        url = URLDecoder.decode(url);
        System.out.println(url);

        detail.loadingText.setVisibility(View.VISIBLE);
        detail.webView.setVisibility(View.GONE);
        detail.progressBar.setVisibility(View.VISIBLE);
        // Re-login is requested when Global.loginUrl appears anywhere in the decoded URL or when
        // the URL starts with Global.logoutUrl.
        boolean needRelogin = url.startsWith(Global.loginUrl) ||
                url.startsWith(Global.logoutUrl) ||
                url.contains(Global.loginUrl);
        if (needRelogin) {
            detail.uiHandler.sendEmptyMessage(1);
        }
        if (Build.VERSION.SDK_INT < 19 || url.startsWith("example-app:")) {
            super.onPageStarted(view, url, mbm);
        } else {
            detail.webViewClient.shouldOverrideUrlLoading(detail.webView, "example-app:"
                    + url);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println(url);
        // Opening this bizFunction path finishes the screen with result 100; the checks below
        // still run afterwards.
        if (url
                .contains("bws/system/xtgn/xtzy/xzzx-query/bizFunction.open.bws")) {
            detail.setResult(100);
            detail.finish();
        }
        if (url.contains("type=AppJs&jsonObj=")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 9 is the length of "&jsonObj=", so jsonStart is the first character of the JSON.
            int jsonStart = url.indexOf("&jsonObj=") + 9;
            // Example: "...&jsonObj={"a":1}&x" gives {"a":1}; with no '}' the end clamps to
            // jsonStart, the string is empty and parsing fails.
            String jsonStr = url.substring(
                    jsonStart, Math.max(jsonStart, url.lastIndexOf("}") + 1));
            System.out.println(jsonStr);
            JSONObject json;
            try {
                json = new JSONObject(jsonStr);

                String action = json.getString("action");
                // action reads bridgeName.methodName. Bridges are keyed by name plus the WebView's
                // hashCode, and the method must take three Strings: inParam, outParam and
                // callback.
                String[] actions = action.split("\\.");
                try {
                    Object bridge = detail.jsBridges.get(actions[0]
                            + view.hashCode());
                    if (bridge != null) {
                        Method method = bridge.getClass().getMethod(
                                actions[1], new Class[]{String.class,
                                        String.class, String.class});
                        method.invoke(
                                bridge,
                                new Object[]{json.getString("inParam"),
                                        json.getString("outParam"),
                                        json.getString("callback")});
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // AppJs URLs are claimed even after a caught parse or dispatch failure, so the WebView
            // does not navigate to them.
            return true;
        } else {
            // Before API 19, other URLs are loaded here and claimed; from 19 on, returning false
            // lets the WebView load them itself.
            if (Build.VERSION.SDK_INT < 19) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }
}
