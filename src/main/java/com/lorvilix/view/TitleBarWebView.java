package com.lorvilix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * A browser window of the web-app container: a WebView that carries its own {@link TitleBar}
 * (address and search fields) at its top and remembers the first page it opened.
 */
@SuppressWarnings("deprecation")
public class TitleBarWebView extends WebView {

	/** Page shown in a new window before it has an address. */
	public static final String BLANK_PAGE = "about:blank";

	/** True while the screen is being annotated; {@link #finishScreenshot} ends it. */
	public static boolean screenshotting;

	/** The file chooser callback of the page waiting for an upload, if any. */
	public ValueCallback<Uri> uploadCallback;
	public String recordId;
	public String imagePath;

	private TitleBar titleBar;
	private String initialUrl = "";
	private boolean blankPage;
	private boolean loaded;

	public TitleBarWebView(Context context) {
		super(context);
	}

	public TitleBarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static TitleBarWebView create(Context context) {
		TitleBarWebView webView = new TitleBarWebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		return webView;
	}

	public static void finishScreenshot() {
		screenshotting = false;
	}

	/** Puts the title bar at the top of the page. */
	public void setTitleBar(TitleBar titleBar) {
		if (this.titleBar != null) {
			removeView(this.titleBar);
		}
		this.titleBar = titleBar;
		addView(titleBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0, 0));
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	/** Shows the page's address in the title bar. */
	public void updateUrl(String url) {
		if (titleBar != null && url != null && !BLANK_PAGE.equals(url)) {
			titleBar.getUrlEdit().setText(url);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (url != null && !url.startsWith("javascript:")) {
			if (initialUrl.length() == 0 && !BLANK_PAGE.equals(url)) {
				initialUrl = url;
			}
			blankPage = BLANK_PAGE.equals(url);
			loaded = true;
			updateUrl(url);
		}
		super.loadUrl(url);
	}

	public void loadHomePage() {
		loadUrl(BLANK_PAGE);
	}

	public boolean isBlankPage() {
		return blankPage;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public String getInitialUrl() {
		return initialUrl;
	}

	/** A scanned code that is an address opens in this window. */
	public void handleResult(String result) {
		if (result != null && URLUtil.isNetworkUrl(result)) {
			loadUrl(result);
		}
	}

	public String getRecordId() {
		return recordId;
	}

	public String getImagePath() {
		return imagePath;
	}
}
