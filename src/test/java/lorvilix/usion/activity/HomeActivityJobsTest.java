/*
 * Tests of HomeActivity, the web-app container, with its JavaScript bridges, and of
 * WebViewActivity, against servers started once by AppSession. callApp plays a page's bridge call:
 * it builds the action JSON, hands it to the Win interface of the current web view and drains the
 * main looper. Since the web views run no scripts, results are read from the last loaded URL,
 * which for callbacks is a javascript: call with the results as arguments. Tests that need a
 * session call login() first, and the connection is closed once after the class.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import lorvilix.usion.R;

import java.util.concurrent.Callable;

import lorvilix.usion.activity.task.TaskCenterFlowActivity;
import lorvilix.usion.database.BrowserDatabase;
import lorvilix.usion.entity.ProjectManageImageEntity;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppSession;
import stubserver.StubServer;

/** The web-app container HomeActivity with its JS bridges, and WebViewActivity, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityJobsTest {
	static StubServer server;

	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@AfterClass
	public static void logout() {
		XmppConnection.closeConnection();
	}

	static void login() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Stores the username before AppSession signs in as the same user.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001").commit();
		AppSession.signIn("1001");
	}

	public static HomeActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** What a module page's callApp(action, inParam, callback) hands to Win.processWebJsValue. */
	public static void callApp(HomeActivity activity, String action, String inParam, String callback) throws Exception {
		// outParam is always the string "null"; the callback name chooses which javascript:
		// function the result is passed to.
		JSONObject json = new JSONObject().put("action", action).put("inParam", inParam).put("outParam", "null")
				.put("callback", callback);
		((HomeActivity.Window) activity.jsInterfaces.get("Win" + activity.currentWebView.hashCode()))
				.processWebJsValue(json.toString());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastUrl(HomeActivity activity) {
		// Catches both page loads and the javascript: URLs through which results reach the page.
		return shadowOf(activity.currentWebView).getLastLoadedUrl();
	}

	@Test
	public void moduleOpensInWindowsAndGoesIntoHistory() throws Exception {
		String url = server.httpUrl() + "module/index.html";
		HomeActivity activity = open(url);
		assertEquals(url, lastUrl(activity));

		String task = server.httpUrl() + "module/task.html";
		// inParam wraps each argument as {"name":{"value":…}}, the same form used for every bridge
		// call here.
		callApp(activity, "Win.newTab", "{\"url\":{\"value\":\"" + task + "\"}}", "");
		assertEquals(2, activity.webViewContainer.getChildCount());
		assertEquals("2", activity.windowCountView.getText().toString());
		assertEquals(task, lastUrl(activity));

		// The page never loads under Robolectric, so onPageFinished is called by hand; it is what
		// records the URL in history.
		shadowOf(activity.currentWebView).getWebViewClient().onPageFinished(activity.currentWebView, task);
		BrowserDatabase db = new BrowserDatabase(activity, "browser.db", (byte) 0);
		assertTrue(db.hasRecentHistory(task));
		db.close();

		// Two windows plus eight more attempts would make 10; the ninth is the last allowed, and
		// the tenth raises the limit toast.
		for (int i = 0; i < 8; i++) {
			callApp(activity, "Win.newTab", "{\"url\":{\"value\":\"" + url + "\"}}", "");
		}
		assertEquals(9, activity.webViewContainer.getChildCount());
		assertEquals("最多开启9个窗口", ShadowToast.getTextOfLatestToast());

		callApp(activity, "Win.close", "", "appResult");
		assertEquals(8, activity.webViewContainer.getChildCount());
		// Closing a window also calls the callback, with '' and null as arguments.
		assertEquals("javascript:appResult('',null)", lastUrl(activity));
	}

	@Test
	public void winNewTabCalledByThePageOpensAWindow() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		HomeActivity.Window win = (HomeActivity.Window) shadowOf(activity.currentWebView).getJavascriptInterface("Win");
		String task = server.httpUrl() + "module/task.html";
		// Called from another thread as the page's bridge would be; after the join, idling runs
		// the work that call posted to the main looper.
		Thread bridge = new Thread(() -> win.newTab("{\"url\":{\"value\":\"" + task + "\"}}", "null", ""));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.webViewContainer.getChildCount());
		assertEquals(task, lastUrl(activity));
	}

	@Test
	public void moduleScanCalledByThePageHandsTheCodeToItsCallback() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		HomeActivity.Module module = (HomeActivity.Module) shadowOf(activity.currentWebView).getJavascriptInterface("Module");
		module.scan("{}", "null", "scanned");
		Intent scanner = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
		// Delivers the scanner's result with code 3 and the scanned text under "text"; the
		// activity passes it to the callback named in scan.
		shadowOf(activity).receiveResult(scanner, 3, new Intent().putExtra("text", "A1001"));
		assertEquals("javascript:scanned('A1001',null)", lastUrl(activity));
		// the page closes its window, the last loaded one: the fresh window scans as well
		activity.chromeClient.onCloseWindow(activity.currentWebView);
		module = (HomeActivity.Module) shadowOf(activity.currentWebView).getJavascriptInterface("Module");
		module.scan("{}", "null", "rescanned");
		scanner = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(scanner, 3, new Intent().putExtra("text", "A1002"));
		assertEquals("javascript:rescanned('A1002',null)", lastUrl(activity));
	}

	@Test
	public void aLoginRedirectOpensInTheBlankWindowShownOnResume() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity activity = home.get();
		activity.currentWebView.loadHomePage();
		// the blank page has no address yet
		shadowOf(activity.currentWebView).pushEntryToHistory(null);
		String task = server.httpUrl() + "module/task.html";
		// After newIntent and resume, the URL loads in the existing window rather than in a new
		// one.
		home.pause().newIntent(new Intent().putExtra("isLogin", true).putExtra("url", task)).resume();
		assertEquals(1, activity.webViewContainer.getChildCount());
		assertEquals(activity.currentWebView, activity.webViewContainer.getChildAt(0));
		assertEquals(task, lastUrl(activity));
	}

	/** The tools button's menu: the label at a position, then a tap on it. */
	static String tapMenu(HomeActivity activity, int position) {
		activity.findViewById(R.id.tools).performClick();
		GridView grid = (GridView) activity.menuPopup.getContentView().findViewById(R.id.grid);
		String label = ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
		grid.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return label;
	}

	@Test
	public void menuOpensTheDownloadListAndThePageSource() throws Exception {
		final HomeActivity activity = open(server.httpUrl() + "module/index.html");
		assertEquals("下载", tapMenu(activity, 5));
		Intent next = shadowOf(activity).getNextStartedActivity();
		DownloadListFilePickerActivity tabs = Robolectric.buildActivity(DownloadListFilePickerActivity.class, next).setup().get();
		// The download item opens the tab screen with the download list as its current tab.
		assertEquals("DownloadListActivity", tabs.getTabHost().getCurrentTabTag());

		assertEquals("源代码", tapMenu(activity, 1));
		assertEquals("javascript:esionPTA.showTheHTMLCode()", lastUrl(activity));
		((HomeActivity.Pta) shadowOf(activity.currentWebView).getJavascriptInterface("esionPTA")).showTheHTMLCode();
		await(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlCodeShowActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("html").contains("<html"));
	}

	@Test
	public void aMenuItemHandedBackWithResultCode1IsTakenWithoutACrash() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		// Result code 1 with item image, text and name extras must be taken without a crash; the
		// menu is then checked to still work.
		activity.onActivityResult(0, 1, new Intent().putExtra("itemImage", String.valueOf(R.drawable.toolbar))
				.putExtra("itemText", "书签").putExtra("itemName", "bookmark"));
		assertEquals("下载", tapMenu(activity, 5));
	}

	@Test
	public void backKeyReachesWinLocalBackThroughTheUrlBridge() {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		String js = lastUrl(activity);
		assertTrue(js, js.startsWith("javascript:try{AppJs.Win.onBack();}"));
		// Takes the fallback URL from between location.href=" (15 characters long) and the last
		// ";}.
		String fallback = js.substring(js.indexOf("location.href=\"") + 15, js.lastIndexOf("\";}"));
		// Starting to load the fallback URL is what leads the activity to finish.
		shadowOf(activity.currentWebView).getWebViewClient().onPageStarted(activity.currentWebView, fallback, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void flowMonitorOpensTheFlowSteps() throws Exception {
		login();
		final HomeActivity activity = open(server.httpUrl() + "module/flow.html");
		// The flow query needs a signed-in session, hence login() first.
		callApp(activity, "Module.flowMonitor", "{\"flowId\":{\"value\":\"F1\"}}", "appResult");
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaskCenterFlowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("F1", next.getStringExtra("flowid"));
		// The flow steps reach TaskCenterFlowActivity as a JSON array string under "jsonArray",
		// with the id under "flowid".
		assertEquals("李四", new JSONArray(next.getStringExtra("jsonArray")).getJSONObject(0).getString("name"));
	}

	@Test
	public void examAnswersAreSavedQueriedAndDeleted() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		// Exam id, user id and question id together identify one answer.
		String key = "{\"fExamId\":\"E1\",\"fUserId\":\"1001\",\"fQsId\":\"Q1\"}";
		callApp(activity, "Exam.insert", "{\"fExamId\":\"E1\",\"fUserId\":\"1001\",\"fQsId\":\"Q1\",\"fAnswer\":\"B\"}", "saved");
		// A successful insert answers with code "000" in the callback's second argument.
		assertTrue(lastUrl(activity), lastUrl(activity).startsWith("javascript:saved(null,{\"code\":\"000\""));
		callApp(activity, "Exam.query", key, "answers");
		assertTrue(lastUrl(activity), lastUrl(activity).contains("\"fAnswer\":\"B\""));
		callApp(activity, "Exam.delete", key, "deleted");
		callApp(activity, "Exam.query", key, "answers");
		assertFalse(lastUrl(activity), lastUrl(activity).contains("\"fAnswer\""));
		// An insert without an exam or question id answers with code "001".
		callApp(activity, "Exam.insert", "{\"fUserId\":\"1001\"}", "saved");
		assertTrue(lastUrl(activity), lastUrl(activity).contains("\"code\":\"001\""));

		callApp(activity, "Win.close", "", "appResult");
		// With only one window open, Win.close finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void examAnswersQueriedByTheUserAloneKeepEachRowsExamId() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/index.html");
		callApp(activity, "Exam.insert", "{\"fExamId\":\"E2\",\"fUserId\":\"1001\",\"fQsId\":\"Q1\",\"fAnswer\":\"A\"}", "saved");
		callApp(activity, "Exam.insert", "{\"fExamId\":\"E3\",\"fUserId\":\"1001\",\"fQsId\":\"Q1\",\"fAnswer\":\"C\"}", "saved");
		callApp(activity, "Exam.query", "{\"fUserId\":\"1001\"}", "answers");
		String js = lastUrl(activity);
		// Each row queried by user alone must keep its own exam id.
		assertTrue(js, js.contains("{\"fExamId\":\"E2\",") && js.contains("{\"fExamId\":\"E3\","));
	}

	@Test
	public void fileBrowseShowsTheImagesInThePager() throws Exception {
		HomeActivity activity = open(server.httpUrl() + "module/file.html");
		String avatar = server.httpUrl() + "usionmrg/webs/interface/file/getIcon?username=";
		callApp(activity, "File.browse", "{\"files\":{\"value\":[{\"name\":\"a.png\",\"url\":\"" + avatar + "1002\"},"
				+ "{\"name\":\"b.png\",\"url\":\"" + avatar + "2001\"}]},\"desc\":{\"value\":\"现场照片\"}}", "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The files and description reach the pager as a ProjectManageImageEntity under
		// "lorvilix.usion.DATA".
		assertTrue(intent.getSerializableExtra("lorvilix.usion.DATA") instanceof ProjectManageImageEntity);

		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		assertEquals("1/2", pager.countText.getText().toString());
		assertEquals("现场照片", pager.descText.getText().toString());
		// Moving to the second page updates both the file name and the "2/2" counter.
		pager.viewPager.setCurrentItem(1);
		assertEquals("b.png", pager.nameText.getText().toString());
		assertEquals("2/2", pager.countText.getText().toString());
	}

	@Test
	public void webViewActivityShowsPageHtmlAndQueryResult() throws Exception {
		String url = server.httpUrl() + "module/index.html";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("url", url).putExtra("title", "首页")).setup().get();
		assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
		assertEquals("首页", page.titleView.getText().toString());

		WebViewActivity code = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("htmlcode", "<p>源码</p>")).setup().get();
		assertEquals("<p>源码</p>", shadowOf(code.webView).getLastLoadDataWithBaseURL().data);

		login();
		final WebViewActivity query = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("runcode", "a2")).setup().get();
		await(() -> query.htmlData != null);
		assertTrue(query.htmlData, query.htmlData.contains("流程审批"));
		assertTrue(shadowOf(query.webView).getLastLoadDataWithBaseURL().data.contains("审批流程"));
	}
}
