/*
 * Robolectric tests that drive the task center screens against a local StubServer while logged in
 * as user 1001. Before each test a fresh server is started, the app's XMPP and HTTP settings are
 * pointed at it, and an XMPP login is made. After each test the connection is closed and that
 * server is stopped. Most tests open the list through the list helpers, which wait until the first
 * load has filled the activity's tasks, then act on rows, tabs, popups or started intents and
 * check the result.
 */
package lorvilix.usion.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.HomeActivity;
import lorvilix.usion.activity.HomeActivityJobsTest;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Task center jobs on the real screens against the stand-in servers, as 1001 (张三) (T1, T2 需处理). */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterJobsTest {
	/**
	 * Reassigned by every login call; logout stops whichever instance the current test started.
	 */
	static StubServer server;
	Application app;

	@Before
	public void login() throws Exception {
		// a fresh server each test: handling a task changes the stored tasks
		server = StubServer.startForTests();
		// Host, port and URL all come from this test's server, so each test reaches its own
		// instance.
		System.setProperty("usion.xmpp.host", "127.0.0.1");
		System.setProperty("usion.xmpp.port", String.valueOf(server.xmppPort()));
		System.setProperty("usion.http.url", server.httpUrl());
		UsionApplication.pointAtSetting();
		app = RuntimeEnvironment.getApplication();
		// The stored username matches the account that logs in below.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001").commit();
		XmppConnection.SERVER_NAME = server.domain();
		// Closing first means the following getConnection is not handed a connection made for an
		// earlier test's server.
		XmppConnection.closeConnection();
		XmppConnection.getConnection().login("1001", "123456", "phone");
	}

	@After
	public void logout() {
		// The connection is closed before its server is stopped.
		XmppConnection.closeConnection();
		server.stop();
	}

	/**
	 * The server starts with two pending tasks, so two is the default row count to wait for.
	 */
	TaskCenterListActivity list() throws Exception {
		return list(2);
	}

	/**
	 * setup() runs the activity through create, start and resume. The helper then polls until the
	 * list holds exactly shown tasks, so callers see a finished first load.
	 */
	TaskCenterListActivity list(final int shown) throws Exception {
		final TaskCenterListActivity a = Robolectric.buildActivity(TaskCenterListActivity.class).setup().get();
		await(() -> a.tasks.size() == shown);
		return a;
	}

	@Test
	public void theFirstTabListsThePendingTasksNewestFirst() throws Exception {
		TaskCenterListActivity a = list();
		assertEquals("采购申请", a.tasks.get(0).getTitle());
		assertEquals(2, a.loadStateAll);
	}

	@Test
	public void theTaskPagesButtonOpensTheTaskCenter() throws Exception {
		lorvilix.usion.util.LoginUtil login = lorvilix.usion.util.LoginUtil.getInstance(app);
		// This logs in on the HTTP side, so the CookieManager holds a session cookie for the page
		// request below.
		assertTrue(login.handleLoginResult(login.sendLoginIQ("123456"))); // the web session, whose cookie the page's WebView sends
		String page = server.httpUrl() + "module/task.html";
		java.net.URLConnection get = new java.net.URL(page).openConnection();
		get.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(page));
		// The HTML-escaped quotes are restored so the pattern can match the
		// callApp("Module.taskCenter", "...") call written in the page.
		String html = new String(get.getInputStream().readAllBytes(), "UTF-8").replace("&quot;", "\"");
		// Group 2 is a whole JSON string literal, and backslash escapes are allowed inside it.
		// JSONTokener.nextValue turns it into the plain Java string that the page would pass.
		java.util.regex.Matcher b = java.util.regex.Pattern.compile("callApp\\(\"(Module\\.taskCenter)\", (\"(?:[^\"\\\\]|\\\\.)*\")").matcher(html);
		assertTrue(b.find());
		HomeActivity h = HomeActivityJobsTest.open(page);
		HomeActivityJobsTest.callApp(h, b.group(1), (String) new org.json.JSONTokener(b.group(2)).nextValue(), "appResult");
		// The button counts as working when the home screen's next started activity is the task
		// list.
		assertEquals(TaskCenterListActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullingUpAddsTheNextPageToTheListTheRowsIndex() throws Exception {
		// T1 is copied 19 times as P0 to P18. With T1 and T2 that makes 21 pending tasks, so the
		// first page holds 20 and the second page holds 1.
		for (int i = 0; i < 19; i++) { // 21 pending: a page of 20, then one
			com.google.gson.JsonObject t = server.store().find("tasks", "id", "T1").deepCopy();
			t.addProperty("id", "P" + i);
			server.store().list("tasks").add(t);
		}
		final TaskCenterListActivity a = list(20);
		a.executeTaskUpdate(1); // what pulling the list up does
		// The test waits on the adapter rather than the list, so the new row has reached the view.
		await(() -> a.taskAdapter.getCount() == 21);
		assertEquals(21, a.tasks.size());
	}

	@Test
	public void aKeywordSearchListsTheMatchingTasks() throws Exception {
		final TaskCenterListActivity a = list();
		a.onTaskSearch(null); // the 搜索 button
		((android.widget.EditText) a.findViewById(R.id.keywordInput)).setText("采购");
		// Robolectric's getCurrentFocus answers only what setCurrentFocus gave it; a device's names the focused field
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
		// With the keyword set, the click should narrow the list to the single matching task.
		a.findViewById(R.id.searchButton).performClick();
		await(() -> a.tasks.size() == 1);
		assertEquals("采购申请", a.tasks.get(0).getTitle());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void aTaskTextJustOverTwoLinesDrawsCutToTwo() throws Exception {
		// The test makes no assertion: it passes if drawing the cut text finishes without an
		// exception.
		android.graphics.Paint p = new android.graphics.Paint();
		p.setTextSize(40);
		float w = p.measureText("W"); // lines of two W's: five need three, though their width fits two lines' estimate
		lorvilix.usion.selfview.EllipsizeTextView v = new lorvilix.usion.selfview.EllipsizeTextView(app, null);
		v.settextSize(40);
		v.setIsTaskItem(true);
		// Roughly 2.9 W widths plus 10 pixels, so two W's fit on a line and five W's need three
		// lines.
		v.setWidth((int) (2.9f * w) + 10);
		v.settext("WWWWW");
		v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void backClosesTheKeywordSearchAndStaysOnTheList() throws Exception {
		final TaskCenterListActivity a = list();
		a.onTaskSearch(null); // the 搜索 button
		// A full press, down then up, is dispatched, just as a hardware back key would send it.
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(android.view.View.GONE, a.searchLayout.getVisibility());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theLongPressedRowIsTheOneTheGlowPadPassesOn() throws Exception {
		final TaskCenterListActivity a = list();
		// A long press on row 1, the second task, opens the glow pad. Idling the main looper runs
		// the posted work that makes the overlay visible.
		a.taskAdapter.getView(1, null, a.taskListView.getRefreshableView()).findViewById(R.id.btn_member_list).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, a.overlayLayout.getVisibility());
		new GlowPadTriggerListener(a).onTrigger(a.glowPad, 2); // the pad's 流转 target
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Once the second task is confirmed as passed on, it leaves the pending list, and only the
		// first task remains.
		await(() -> a.tasks.size() == 1);
		assertEquals("采购申请", a.tasks.get(0).getTitle());
	}

	/** The list with 报销单审批 passed on (流转) to 赵六, and the 已处理 tab's popup opened on it by a long press. */
	private TaskCenterListActivity passedOnWithItsPopup() throws Exception {
		final TaskCenterListActivity a = list();
		// The list is copied before the second task's select code is set to 0, and loadTasks then
		// reloads from that copy. The pending list drops to one, and the handled tab is expected
		// to show two tasks.
		ArrayList<Task_Entity> tasks = new ArrayList<Task_Entity>(a.tasks);
		tasks.get(1).setSelectCode(0);
		a.loadTasks(tasks);
		await(() -> a.tasks.size() == 1);
		a.findViewById(R.id.rb_taskcenter_handled).performClick();
		await(() -> a.unreadTasks.size() == 2);
		// The handled tab uses taskListAdapter, not taskAdapter, so the long press goes to that
		// adapter's first row.
		a.taskListAdapter.getView(0, null, a.taskListView.getRefreshableView()).findViewById(R.id.btn_member_list).performLongClick();
		return a;
	}

	@Test
	public void urgingAHandledTaskOpensAChatToItsNextHandlerWithTheShortLink() throws Exception {
		final TaskCenterListActivity a = passedOnWithItsPopup();
		a.popupWindow.getContentView().findViewById(R.id.popup_task_button_urge).performClick();
		// peek leaves the intent in place, so the following getNextStartedActivity still returns
		// it.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ChatUtils.toUserJid("2002"), chat.getStringExtra("user"));
		// The urge text is the task title, a comma, and a short link under the server's s/ path.
		assertTrue(chat.getStringExtra("task_ugre").startsWith("报销单审批," + server.httpUrl() + "s/"));
	}

	@Test
	public void theFlowViewGetsTheStepsAndTheNextHandler() throws Exception {
		final TaskCenterListActivity a = list();
		// Acting on row 1, the second task, starts the flow screen with that task's title and
		// steps.
		a.executeTaskAction(1);
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent flow = shadowOf(a).getNextStartedActivity();
		assertEquals(TaskCenterFlowActivity.class.getName(), flow.getComponent().getClassName());
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putBoolean("isFirstToDetail", true).commit();
		TaskCenterFlowActivity f = Robolectric.buildActivity(TaskCenterFlowActivity.class, flow).setup().get();
		ListView steps = (ListView) f.findViewById(R.id.task_flow_list);
		assertEquals("报销单审批", flow.getStringExtra("title"));
		// The adapter's last row is the earliest step. In its detail layout, child 1 holds the
		// time in its second child, and child 0 ends with the handler's view.
		android.view.ViewGroup first = (android.view.ViewGroup) steps.getAdapter().getView(steps.getAdapter().getCount() - 1, null, steps).findViewById(R.id.detail_layout);
		assertEquals("2026-12-15 09:00:00", ((android.widget.TextView) ((android.view.ViewGroup) first.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals("赵六", a.receiverName); // the next handler, 未接收
		android.view.ViewGroup submitted = (android.view.ViewGroup) first.getChildAt(0);
		submitted.getChildAt(submitted.getChildCount() - 1).performClick(); // the step's handler, 李四
		// Clicking the handler opens a profile with that user's JID and nick.
		Intent profile = shadowOf(f).getNextStartedActivity();
		assertEquals(ChatUtils.toUserJid("1002"), profile.getStringExtra("jid"));
		assertEquals("李四", profile.getStringExtra("nick"));
	}

	@Test
	public void aTaskPassedOnShowsItsNewHolderInTheFlow() throws Exception {
		final TaskCenterListActivity a = passedOnWithItsPopup();
		a.popupWindow.getContentView().findViewById(R.id.popup_task_button_flow).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The steps go to the flow screen as a JSON array string. After passing on, the last
		// step's handler is 2002.
		org.json.JSONArray steps = new org.json.JSONArray(shadowOf(a).getNextStartedActivity().getStringExtra("jsonArray"));
		assertEquals("2002", steps.getJSONObject(steps.length() - 1).getString("handler"));
		assertEquals("赵六", a.receiverName);
	}

	@Test
	public void theDetailPageLoadsTheFlowList() throws Exception {
		// The detail screen is given the page URL and flow id F1. The test waits until the flow
		// list has at least one row.
		Intent start = new Intent(app, TaskCenterItemDetail.class).putExtra("url", server.httpUrl() + "module/flow.html").putExtra("flowid", "F1");
		final TaskCenterItemDetail d = Robolectric.buildActivity(TaskCenterItemDetail.class, start).setup().get();
		final ListView flows = (ListView) d.findViewById(R.id.task_flow_list);
		await(() -> flows.getAdapter() != null && flows.getAdapter().getCount() > 0);
		// The page's bridge is registered under "Module" followed by its WebView's hash code.
		assertNotNull(d.jsBridges.get("Module" + d.webView.hashCode()));
	}
}
