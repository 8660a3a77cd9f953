/*
 * WebViewClient for HomeActivity that drives page chrome, loading feedback and a URL-based
 * JavaScript bridge. URLs carrying type=AppJs&jsonObj= are decoded and dispatched by reflection to
 * objects in activity.jsInterfaces. type=WebJs URLs are posted to activity.handleJsCall. On KitKat
 * and later this happens in onPageStarted, otherwise in shouldOverrideUrlLoading. onPageStarted
 * shows the loading dialog, starts a LoadTimeoutTimer and sets the close icon. onPageFinished
 * cancels both, restores the back icon, saves the title and cookies, and syncs cookies.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.Global;

import com.lorvilix.view.TitleBar;
import com.lorvilix.view.TitleBarWebView;
import com.ixretro.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description webviewclient
 */
final class HomeWebViewClient extends WebViewClient {
	/**
	 * Activity whose fields this client reads and updates on every page event.
	 */
	final HomeActivity activity;

	HomeWebViewClient(HomeActivity act) {
		this.activity = act;
	}

    /**
     * 解析 url 中的 jsonObj，并反射调用已注册的 js 对象方法
     */
    private void invokeAppJs(WebView view, String url) {
        // "&jsonObj=" is 9 characters long; in "a?type=AppJs&jsonObj={...}" the marker is at index
        // 12, so the JSON starts at 21.
        int jsonStart = url.indexOf("&jsonObj=") + 9;
        // The end is just past the last "}", and Math.max keeps it from falling before the start.
        // A URL without "}" yields an empty string, which JSONObject rejects.
        String jsonStr = url.substring(jsonStart, Math.max(jsonStart, url.lastIndexOf("}") + 1));
        System.out.println(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // action has the form "Name.method": Name picks the registered object, method the one
            // to call.
            String[] action = json.getString("action").split("\\.");
            try {
                // Objects are keyed by name plus the sending view's hashCode, so a name resolves
                // only within that web view.
                Object target = activity.jsInterfaces.get(action[0] + view.hashCode());
                if (target != null) {
                    // The target needs a public method taking inParam, outParam and callback as
                    // three Strings. Unknown names are skipped, and reflection failures are only
                    // logged.
                    target.getClass().getMethod(action[1], String.class, String.class, String.class)
                            .invoke(target, json.getString("inParam"), json.getString("outParam"),
                                    json.getString("callback"));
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
    }

	@Override
    public final void onPageFinished(WebView webview, String url) {
        // Message 1 goes to uiRefreshHandler whenever a URL containing the login flow path
        // finishes.
        if (url.contains("eap/auth/login.flow")) {
            activity.uiRefreshHandler.sendEmptyMessage(1);
        }

        // hideBars is only ever set to true, so once a hide URL matches, the bars stay hidden for
        // later pages.
        if (!activity.hideBars) {
            if (url != null && url.length() > 0) {
                boolean completeHide = false;
                // Every entry is checked; any substring match hides the guide and top bars, and no
                // match shows both.
                for (int i = 0; i < activity.hideUrls.size(); i++) {
                    String keyurl = activity.hideUrls.get(i);
                    if (url.contains(keyurl)) {// HIDE BS
                        activity.guideLayout.setVisibility(View.GONE);
                        activity.topLayout.setVisibility(View.GONE);
                        activity.hideBars = true;
                        completeHide = true;
                    }
                }
                if (!completeHide) {
                    activity.guideLayout.setVisibility(View.VISIBLE);
                    activity.topLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // 用于终 超时了
        if (activity.loadTimer != null) {
            activity.loadTimer.cancel();
            activity.loadTimer = null;
        }
        // 用于取消 进度条
        if (activity.progressDialog != null) {
            // If dismiss throws, the exception is swallowed and the dialog field keeps its value.
            try {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            } catch (Exception e) {

            }
        }

        if (null != webview.getTitle()) {
            activity.titleText.setText(webview.getTitle());
        }
        // Pairs with onPageStarted, which sets pageStarted and swaps in the close icon while
        // loading.
        activity.pageStarted = false;
        activity.backButton.setImageResource(R.drawable.icon_nav_back);
        activity.updateNavButtons();
        // 把网页名称存进去
        final String webViewURL = url;
        final String title = webview.getTitle();
        activity.persistBookmark(webViewURL, title);
        if (activity.windowsPopup.isShowing()) {
            activity.windowAdapter.notifyDataSetChanged();
        }
        HomeActivity.syncCookies();
        activity.currentWebView.requestFocus();
        activity.currentWebView.requestFocusFromTouch();
        LogUtil.e("Url finish", url);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies for the finished URL are kept in storedText; JsCallbackRunnable passes them as
        // the "cookie" extra to TaskCenterListActivity.
        activity.storedText = cookieManager.getCookie(url);
        // Below KitKat, target="_blank" links are set to open in place with a "newtab:" prefix,
        // which shouldOverrideUrlLoading strips before calling openNewWindow. The prefix test
        // stops double prefixing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {// 19以下
            String jscript = "javascript: " + "var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') { " + 
            		"if(link.href.toString().substring(0,7) != 'newtab:') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}}";
            webview.loadUrl(jscript);
        }
        super.onPageFinished(webview, url);
    }

	@Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Both login and UUCS page starts send message 1 to uiRefreshHandler.
        boolean isLoginPage = url.startsWith(Global.loginUrl);
        boolean isUUCSOnLine = (url.startsWith(Global.uucsUrl) || url
                .contains(Global.loginUrl));
        if (isUUCSOnLine || isLoginPage) {
            activity.uiRefreshHandler.sendEmptyMessage(1);
        }

        System.out.println("start:" + url);
		// The URL is decoded first because the bridge JSON arrives percent-encoded. The early
		// returns skip the dialog, timer and history bookkeeping below.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			String decodeUrl = null;
			try {
				decodeUrl = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If UTF-8 is unsupported, the raw URL is used instead.
				decodeUrl = url;
			}
			// AppJs calls run at once by reflection; WebJs calls go to handleJsCall on the UI
			// thread.
			if (decodeUrl.contains("type=AppJs&jsonObj=")) {
				// 终 进度条
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				view.stopLoading();
				invokeAppJs(view, decodeUrl);
				return;
			} else if (decodeUrl.contains("type=WebJs&jsonObj")) {
				// 终 进度条
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				view.stopLoading();
				activity.runOnUiThread(new PageStartJsRunnable(this, decodeUrl, view));
				return;
			}
		}
		
        // Reaching the project management login ends this screen with result code 101 and the
        // original intent.
        if (url.endsWith("projectManage/auth/login.flow")) {
			activity.setResult(101, activity.getIntent());
			view.stopLoading();
			activity.finish();
		} else {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {// 19以下
				String jscript = "javascript:navigator.isApp=true";
				view.loadUrl(jscript);
			}
			System.out.println(url);
            // 单页面 进度条
            if (url != null) {
                // A dialog already showing is replaced by a new one, the null check creates one
                // when none exists, and show failures are swallowed.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()){
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                    activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.title_loading));
                }
                if (activity.progressDialog == null) {
                    activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.title_loading));
                }
                try {
                    if (!activity.progressDialog.isShowing()) {
                        activity.progressDialog.show();
                    }
                } catch (Exception e) {
                }
            }
            // Below KitKat, bridge URLs are only stopped here; their dispatch happens in
            // shouldOverrideUrlLoading.
            if (url.contains("type=AppJs&jsonObj=")
                    || url.contains("type=WebJs&jsonObj")) {
                view.stopLoading();
            }
			LogUtil.e("Url start", url);
            // The title bar is the activity's own from KitKat on and a WebView child below Jelly
            // Bean. In between it is the first child of the first FrameLayout, hidden when
            // Global.showTitleBar is false.
            TitleBar titleBar = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				titleBar = activity.titleBar;
			} else {
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					for (int i = 0, n = view.getChildCount(); i < n; i++) {
						View child = view.getChildAt(i);
						if (child instanceof TitleBar) {
							titleBar = (TitleBar) child;
							break;
						}
					}
				} else {
					titleBar = (TitleBar) ((FrameLayout) view.getChildAt(0)).getChildAt(0);
					if (!Global.showTitleBar) {
						titleBar.setVisibility(View.GONE);
					}
				}
			}
			if (titleBar != null && titleBar instanceof TitleBar) {
				titleBar.getUrlEdit().setText(url);
			}
			// The close icon stays until onPageFinished restores the back icon.
			activity.backButton.setImageResource(R.drawable.icon_close);
			activity.backButton.setEnabled(true);
			activity.pageStarted = true;
			// Shows how many web views the container holds.
			activity.windowCountView.setText(String.valueOf(activity.webViewContainer.getChildCount()));
			view.requestFocus();
			// A timer is made only when none is running, so redirects during one load share a
			// single timeout.
			if (activity.loadTimer == null) {
				activity.loadTimer = new LoadTimeoutTimer(activity, Global.timeoutMillis);
				activity.loadTimer.start();
			}
			// Every started URL is appended, repeats included.
			activity.visitedUrls.add(url);
			super.onPageStarted(view, url, favicon);
		}
    }

    /**
     * 非网络地址时交给系统打开，失败则提示错误信息
     *
     * @see WebViewClient#onReceivedError(WebView, int, String, String)
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Non-network URLs such as tel: or mailto: go to the system through ACTION_VIEW. If no app
        // can open one, startActivity throws and a toast shows the code, description and URL.
        // Errors on http or https URLs get no handling here.
        try {
            if (!URLUtil.isNetworkUrl(failingUrl)) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(failingUrl));
                activity.startActivity(viewIntent);
            }
        } catch (Exception e) {
            Toast.makeText(activity, errorCode + "\n" + description + "\n" + failingUrl, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.e("HomeActivity", error.toString());
        // Any certificate error cancels the load.
        handler.cancel();
    }

	/**
	 * Every path returns true, so the WebView never loads on its own. The target is loaded through
	 * view.loadUrl or handled by the bridge, openNewWindow or the dialer.
	 */
	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("shouldOverrideUrlLoading");
        System.out.println("should" + url);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {// 19以下
			String jscript = "javascript:navigator.isApp=true";
			view.loadUrl(jscript);
		}
        // 单页面 进度条
        if (url != null) {
            // The loading dialog is always rebuilt, dismissing any existing one first.
            if (activity.progressDialog == null) {
                activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.title_loading));
            } else {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.progressDialog = new LoadingDialog(activity, activity.getString(R.string.title_loading));
            }
            try {
                activity.progressDialog.show();
            } catch (Exception e) {
            }
        }
        if (url.startsWith("newtab:")) {
            String newUrl = url.substring("newtab:".length(), url.length());
            activity.openNewWindow(newUrl);
        } else {
            // Check for our custom URL scheme
            String decodeUrl = null;
            try {
                decodeUrl = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                decodeUrl = url;
            }

            if (decodeUrl.contains("type=AppJs&jsonObj=")) {
                // 终 进度条
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                invokeAppJs(view, decodeUrl);
                view.stopLoading();
            } else if (decodeUrl.contains("type=WebJs&jsonObj")) {
                // 终 进度条
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.runOnUiThread(new ShouldOverrideJsRunnable(this, decodeUrl, view));
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    String jscript = "javascript:navigator.isApp=true";
                    view.loadUrl(jscript);
                }
                ((TitleBarWebView) view).updateUrl(url);
                HomeActivity.syncCookies();

                // WebView.HitTestResult提供了被单击的元素信息
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    // 邮件类型
                    if (hitTestResult.getType() == WebView.HitTestResult.EMAIL_TYPE) {
                        return true;
                    }
                    // 判断链接中是否含有电话号码
                    if (hitTestResult.getType() == WebView.HitTestResult.PHONE_TYPE) {
                        Uri uri = Uri.parse("tel:" + hitTestResult.getExtra());
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        activity.startActivity(intent);
                        return true;// 返回已处理
                    }
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);
                }
            }
        }
        return true;
    }
}
