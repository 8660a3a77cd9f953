package lorvilix.usion.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import lorvilix.usion.R;

public class WebViewActivity extends UsionActivity {

	TextView titleView;
	WebView webView;
	ProgressBar progressBar;

	String url = null;
	String htmlData = null;
	RelativeLayout contentLayout;
	RelativeLayout toolbarLayout;
	private IntentFilter filter;
	private Receiver receiver;
	private String runCode = null;

	private void runScript(String script) {
		new AppSelectQueryTask(this, script).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void onClickWebBack(View view) {
		// Calls the page's mailDetail.setBackItem when it exists and reports its result, or false,
		// to the esionPTA interface.
		webView.loadUrl("javascript:if( window.mailDetail && mailDetail.setBackItem ){ var result = mailDetail.setBackItem();window.esionPTA.isBackItem(result);}else window.esionPTA.isBackItem(false);");
	}

	public void onClickWebForward(View view) {
		webView.goForward();
	}

	public void onClickWebRefresh(View view) {
		// A loaded page other than about:blank is reloaded; otherwise the original source is
		// loaded again in the same order as in onCreate.
		if (webView.getUrl() != null && !webView.getUrl().equals("about:blank")) {
			webView.reload();
		} else if (null != url) {
			webView.loadUrl(url);
		} else if (null != htmlData) {
			webView.loadDataWithBaseURL("file:///sdcard/", htmlData,
					"text/html", "utf-8", "");
		} else if (null != runCode) {
			runScript(runCode);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	@SuppressWarnings({ "deprecation", "deprecation" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_usion);

		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		if (getIntent().getStringExtra("title") != null) {
			titleView.setText(getIntent().getStringExtra("title"));
		}

		contentLayout = (RelativeLayout) findViewById(R.id.rl_header);
		toolbarLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Pages see " AmMobile" appended to the default user agent.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ " AmMobile");

		webView.setWebChromeClient(new WebChromeProgressClient(this));
		webView.setWebViewClient(new WebViewPageClient(this));
		// These objects are reachable from page script under the given names, and onClickWebBack
		// and onKeyDown call into them.
		webView.addJavascriptInterface(new PtaJsInterface(this),
				"esionPTA");
		webView.addJavascriptInterface(new WinJsInterface(this), "Win");
		webView.addJavascriptInterface(new ModuleJsInterface(this),
				"Module");

		url = getIntent().getStringExtra("url");
		htmlData = getIntent().getStringExtra("htmlcode");
		runCode = getIntent().getStringExtra("runcode");
		if (null != url) {
			webView.loadUrl(url);
		} else if (null != htmlData) {
			webView.loadDataWithBaseURL("file:///sdcard/", htmlData,
					"text/html", "utf-8", "");
		} else if (null != runCode) {
			runScript(runCode);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never reaches the default handler: the page's AppJs.Win.onBack runs, with the
			// Win interface's onBack as the fallback, and the key is reported as handled.
			webView.loadUrl("javascript:try{AppJs.Win.onBack();}catch(e){Win.onBack()}");
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (receiver == null) {
			receiver = new Receiver();
			filter = new IntentFilter();
			filter.addAction("lorvilix.wesion.appselect.message");
		}
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
