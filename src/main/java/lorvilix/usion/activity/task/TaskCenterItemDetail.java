/*
 * Shows a task page in a WebView set up for JavaScript, DOM storage, zoom and a user agent with a
 * marker appended, loading either a URL or inline HTML from the intent. It builds Window and
 * Module bridge objects whose script-called methods post their work to the UI thread as runnables,
 * and it keeps them in jsBridges. onStart registers a broadcast receiver only once and starts
 * DetailExamineFlowTask on the thread pool every time; onDestroy unregisters the receiver. A tab
 * RadioGroup is wired to TabCheckedListener at the end of onCreate.
 */
package lorvilix.usion.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.util.LoginUtil;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.HashMap;
import java.util.Map;

/**任务中心--》流程显示页面！ */
public class TaskCenterItemDetail extends UsionActivity implements
		com.github.amlcurran.showcaseview.ShowcaseEventListener {
	ProgressBar progressBar;
	TextView loadingText;
	WebView webView;
	String url;
	String flowId;
	private String htmlCode;
	private String runCode;
	private Receiver receiver;
	Intent intent;
	boolean firstLoad = true;
	ListView listView;
	TextView statusText;
	SharedPreferences prefs;
	RelativeLayout loadingLayout;
	final public int stateUnset = 0;
	final public int stateReady = 1;
	final public int stateFinished = 2;
	Handler uiHandler = new DetailHandler(this);
	LoginUtil helper;
	WebViewClient webViewClient;
	/**
	 * Keys are a prefix plus webView.hashCode(), so the keys belong to this WebView instance.
	 */
	Map<String, Object> jsBridges = new HashMap<String, Object>();
	ShowcaseView showcaseView;
	RadioGroup radioGroup;
	/**
	 * The empty override means the base class's back-click handling is not run on this screen.
	 */
	@Override
	public void onClickBack(View v) {

	}

	@Override
	public final void onShowcaseViewHide() {

	}

	@Override
	public final void onShowcaseViewDidHide() {

	}

	@Override
	public final void onShowcaseViewShow() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_webview);
		webView = (WebView) findViewById(R.id.task_webview);
		listView = (ListView) findViewById(R.id.task_flow_list);
		progressBar = (ProgressBar) findViewById(R.id.task_loading_pb);
		loadingText = (TextView) findViewById(R.id.task_loading_tv);
		statusText = (TextView) findViewById(R.id.task_failed_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.task_loading_layout);
		loadingLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);

		// ------set JSBridge interface------
		jsBridges.put("Win" + webView.hashCode(), new Window(this));
		jsBridges.put("Module" + webView.hashCode(), new Module(this));

		loadingText.setText("正在加载...");
		helper = LoginUtil.getInstance(TaskCenterItemDetail.this);

		prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);

		//dismiss showcaseview
		 if(showcaseView!=null && showcaseView.isShown()) {
            showcaseView.resetPaddingAndOffset();
			 showcaseView.hide();
		 }

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		String ua = webSettings.getUserAgentString();
		// Appends " AmMobile" to the default user agent, so the server sees the normal browser
		// string followed by this marker.
		String newUA = ua + " AmMobile";
		webSettings.setUserAgentString(newUA);

		webView.setWebChromeClient(new DetailChromeClient(this));
		webViewClient = new DetailWebViewClient(this);

		webView.setWebViewClient(webViewClient);
		url = getIntent().getStringExtra("url");
		System.out.println(url);
		htmlCode = getIntent().getStringExtra("htmlcode");
		runCode = getIntent().getStringExtra("runcode");
		flowId = getIntent().getStringExtra("flowid");

		if (url != null) {
			webView.loadUrl(url);
		} else if (htmlCode != null) {
			webView.loadDataWithBaseURL("file:///sdcard/", htmlCode,
					"text/html", "utf-8", "");
		}
		radioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check avoids unregistering when no receiver was registered; clearing the field
		// afterwards keeps the state consistent with the onStart guard.
		if (receiver != null)
			unregisterReceiver(receiver);
		receiver = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, and the receiver is removed only in
		// onDestroy, so this guard keeps it to one registration.
		if (receiver == null) {
			receiver = new Receiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("lorvilix.wesion.taskcenter.message");
			registerReceiver(receiver, filter);
		}
		// Unlike the receiver registration, the flow request is repeated on every onStart, so the
		// flow data is fetched again each time the screen becomes visible.
		loadFlowData();
	}

	/**
	 * 请求审定流程信息
	 */
	final void loadFlowData() {
		// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
		// waiting on the serial default executor; the single empty string is its only parameter.
		new DetailExamineFlowTask(TaskCenterItemDetail.this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * Script calls arrive on a WebView background thread, so each UI action is posted with
	 * runOnUiThread. close ignores all three arguments, and quit passes only flow_no and user_id
	 * to JsCallbackRunnable.
	 */
	static final class Window {
		@JavascriptInterface
		public final void getHtml(String html) {
			System.out.println("html:"+html);
		}
	
		@JavascriptInterface
		public final void onBack() {
			detail.runOnUiThread(new FinishWithResultRunnable(this));
		}

		/**
		 * @param server_url   服务器地址
		 * @param user_id	 用户id
		 * @param flow_no   流程id
		 */
		@JavascriptInterface
		public final void quit(String server_url, String user_id, String flow_no) {
			detail.runOnUiThread(new JsCallbackRunnable(this,flow_no,user_id));
		}

		@JavascriptInterface
		public final void close(String server_url, String user_id, String flow_no) {
			detail.runOnUiThread(new FinishWindowRunnable(this));
		}
		final TaskCenterItemDetail detail;
		Window(TaskCenterItemDetail detail) {
			this.detail = detail;
		}
	}

	/**
	 * flowMonitor ignores its three arguments and only posts OpenFlowRunnable to the UI thread
	 * with this bridge.
	 */
	static final class Module {
		final TaskCenterItemDetail detail;

		Module(TaskCenterItemDetail detail) {
			this.detail = detail;
		}

		/**
		 * @param server_url   服务器地址
		 * @param user_id	 用户id
		 * @param flow_no   流程id
		 */
		@JavascriptInterface
		   public final void flowMonitor(String server_url, String user_id, String flow_no) {
			detail.runOnUiThread(new OpenFlowRunnable(this));
		}
	}

	/**
	 * Registered in onStart for the lorvilix.wesion.taskcenter.message action; onReceive has no
	 * body, so a matching broadcast changes nothing on screen.
	 */
	public static class Receiver extends BroadcastReceiver {

		public Receiver(TaskCenterItemDetail detail) {
			this.detail = detail;
		}
		final TaskCenterItemDetail detail;
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
