/*
 * Displays the page named by the "url" intent extra under the "title" extra, with JavaScript, DOM
 * storage and zoom enabled. The back button does not navigate directly: it runs a script that
 * calls the page's mailDetail.setBackItem and passes the result, or false when that function is
 * missing, to isBackItem on the "esionPTA" bridge provided by WebViewHolder. Forward and refresh
 * act on the WebView directly.
 */
package com.lorvilix.fdmail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewActivity extends BaseActivity {

	TextView titleView;
	ProgressBar progressBar;

	public void onClickWebBack(View v) {
		webView.loadUrl("javascript:if( window.mailDetail && mailDetail.setBackItem ){ var result = mailDetail.setBackItem();window.esionPTA.isBackItem(result);}else window.esionPTA.isBackItem(false);");


	}

	public void onClickWebForward(View v) {
		webView.goForward();
	}

	public void onClickWebRefresh(View v) {
		webView.reload();
	}

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Kept in the shared activity list until onDestroy removes it.
		activityStack.add(this);
		titleView = (TextView) findViewById(R.id.center_title_view);
		webView = (WebView) findViewById(R.id.webview);
		titleView.setText(getIntent().getStringExtra("title"));

		progressBar = (ProgressBar) findViewById(R.id.webprogressBar);

		// 设置webview的各种属性
		WebSettings webSettings = webView.getSettings();
		// 设置js可用
		webSettings.setJavaScriptEnabled(true);
		// 允许自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许自动加载图片
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setSaveFormData(true); // 保存表单数据
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebChromeClient(new TitleChromeClient(this));
		webView.setWebViewClient(new PageLoadClient(this));
		// The bridge name must match the esionPTA used in the back-button script.
		webView.addJavascriptInterface(new WebViewHolder(this), "esionPTA");
		pageUrl = getIntent().getStringExtra("url");
		webView.loadUrl(pageUrl);

	}
	private String pageUrl;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);

	}

}
