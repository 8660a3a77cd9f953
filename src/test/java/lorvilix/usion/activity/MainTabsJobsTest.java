/*
 * Runs the main screens under Robolectric against AppSession's servers, each test starting as user
 * 1001. login() writes the saved account to the "Wesion_M" preferences, signs in through
 * AppSession and opens that user's ChatDatabase; logout() closes the static XMPP connection. Tests
 * seed state directly (messages into the database, notices through XmppService.processTaskMail,
 * friends and groups) and then build the screen under test. Waits go through AppSession.await, and
 * next() takes the next started activity, so a test checking what a tap opens must first drain
 * earlier intents, as deliverScan does for the scanner's. roomCode fetches a live room code over
 * XMPP for the QR and room-link cases.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.activity.favor.FavorUtil;
import lorvilix.usion.activity.mail.entity.PlatFormEntity;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.CreateAuthCodeIQ;
import lorvilix.usion.activity.task.TaskCenterListActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.entity.MenuData;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.google.zxing.BarcodeFormat;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.maillist.MailListActivity;
import com.lorvilix.fdmail.service.MailService;
import com.google.zxing.Result;
import com.yixia.camera.view.CameraNdkView;

import stubserver.AppSession;
import stubserver.StubServer;

/** Main screens: the QR link, the login result screen, the four tabs, QR results and notices, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {
	/**
	 * Shared by all tests; set once before the class runs.
	 */
	static StubServer server;
	Application app;
	/**
	 * The signed-in user's message store, named after the user's jid plus ".db"; tests seed it and
	 * read counts from it.
	 */
	ChatDatabase db;

	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The saved account: the password is kept DES-encrypted in hex under the device id, with
		// AUTOLOGIN on.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001")
				.putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId)).putString("NAME", "张三").putString("MAC", "020000000000")
				.putBoolean("AUTOLOGIN", true).commit();
		AppSession.signIn("1001");
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
	}

	@After
	public void logout() {
		XmppConnection.closeConnection();
	}

	/**
	 * Asks the XMPP server for a room's join code: a SET CreateAuthCodeIQ is sent, and the reply
	 * matched by its packet id is awaited up to Smack's reply timeout. The collector is made
	 * before the send, so a quick reply is not missed.
	 */
	static String roomCode(String room) {
		CreateAuthCodeIQ auth = new CreateAuthCodeIQ();
		auth.setRoomId(room);
		auth.setType(IQ.Type.SET);
		PacketCollector answer = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(auth.getPacketID()));
		XmppConnection.getConnection().sendPacket(auth);
		return ((CreateAuthCodeIQ) answer.nextResult(SmackConfiguration.getPacketReplyTimeout())).getSucceed();
	}

	/** The next screen the app opens, once its background tasks are done. */
	Intent next() throws Exception {
		// Keeps the first intent found in a one-element array, which the lambda can assign, so
		// later polls return it instead of taking another.
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = next[0] != null ? next[0] : shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	void received(String from, String body) {
		// Saves an incoming (IN) message from the given user at the current time; the nanoTime id
		// keeps repeated calls from sharing an id.
		Msg m = new Msg(ChatUtils.toUserJid(from), body, System.currentTimeMillis(), "IN", Msg.MSG_TYPE[2], Msg.TYPE[0]);
		m.setMessageID("m" + System.nanoTime());
		db.saveMessage(m, from);
	}

	/**
	 * A QR link arrives as extras: ftype 0 opens the uid's profile, and ftype 1 with a room code
	 * in c joins the room and opens its chat.
	 */
	@Test
	public void theQrLinkOpensTheProfileOrJoinsTheRoomByItsCode() throws Exception {
		MainActivity card = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("uid", "1002").putExtra("ftype", "0")).setup().get();
		// 800 ms of main-looper time lets delayed work run before the started activity is read.
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		Intent profile = shadowOf(card).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ChatUtils.toUserJid("1002"), profile.getStringExtra("jid"));
		// the link's login is done before the next link logs in again
		await(() -> ChatUtils.isLoggedIn(app));

		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("uid", "r101")
				.putExtra("ftype", "1").putExtra("c", roomCode("r101"))).setup();
		Intent chat = next();
		assertEquals("r101", chat.getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA));
		assertEquals("全员群", chat.getStringExtra("roomname"));
	}

	/**
	 * Sends one event at x = 100 and the given y straight to the view rather than through the
	 * window.
	 */
	static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	@Test
	public void theFourTabsOpenTheBadgeCountsUnreadASwipeDeletesAndAPullOpensTheCamera() throws Exception {
		// Three unread messages, two from 1002 and one from 2001, make the badge read 3.
		received("1002", "你好");
		received("1002", "在吗");
		received("2001", "开会");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.unread_badge);
		assertEquals("3", badge.getText().toString());
		ConversationFragment talks = main.conversationFragment;
		// Finds 1002's row by its jid prefix; if several rows match, the last one wins.
		int lisi = -1;
		for (int i = 0; i < talks.conversations.size(); i++) {
			if (talks.conversations.get(i).get("jid").toString().startsWith("1002")) {
				lisi = i;
			}
		}
		int rows = talks.swipeListView.getAdapter().getCount();
		// The row is made fresh by the adapter, and its first child's first child is the 删除
		// button.
		ViewGroup row = (ViewGroup) talks.swipeListView.getAdapter().getView(lisi, null, talks.swipeListView);
		assertEquals("删除", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		// Deleting 1002's conversation removes one row, drops the badge to the single message from
		// 2001 and clears 1002's messages from the database.
		assertEquals(rows - 1, talks.swipeListView.getAdapter().getCount());
		assertEquals("1", badge.getText().toString());
		assertEquals(0, db.getMessageCount("1002"));
		// A message saved after the screen is up is picked up once the main looper runs, raising
		// the badge to 2.
		received("2002", "下午见");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", badge.getText().toString());

		assertTrue(talks.swipeListView.getHeight() > 0);
		// The pull goes down at y = 10, moves to 60, then to the view's full height and releases
		// there; it must leave pullState at 1 with the camera preview added.
		touch(talks.pullDownView, MotionEvent.ACTION_DOWN, 10);
		touch(talks.pullDownView, MotionEvent.ACTION_MOVE, 60);
		touch(talks.pullDownView, MotionEvent.ACTION_MOVE, talks.pullDownView.getHeight());
		touch(talks.pullDownView, MotionEvent.ACTION_UP, talks.pullDownView.getHeight());
		assertEquals(1, talks.pullState);
		assertTrue(talks.previewContainer.getChildAt(0) instanceof CameraNdkView);

		// The other three tabs are checked in turn; after the looper runs, each tab's fragment
		// found by tag must report visible and the conversations fragment must be hidden.
		for (int id : new int[] {R.id.contactfragment, R.id.appfragment, R.id.settingfragment}) {
			((RadioButton) main.findViewById(id)).setChecked(true);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (String tag : new String[] {"contact", "app_select", "setting"}) {
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
		}
		assertTrue(talks.isHidden());
	}

	static String dialogText() {
		// Null when the latest dialog has no message_text view.
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text);
		return text == null ? null : text.getText().toString();
	}

	static Dialog dialog() {
		// Runs the main looper first, so a dialog posted to it is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static boolean listed(String guid) {
		// Looks for the app id in the static app list, skipping null slots.
		for (java.util.Map<String, Object> item : ApplyFragment.items) {
			if (item != null && guid.equals(item.get("FGUID"))) {
				return true;
			}
		}
		return false;
	}

	ApplyFragment appsTab() throws Exception {
		// Opens the apps tab and waits until its loading dialog is gone and loading has finished,
		// so ApplyFragment.items is filled.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.appfragment)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		final ApplyFragment apps = (ApplyFragment) main.getSupportFragmentManager().findFragmentByTag("app_select");
		await(() -> apps.loadingDialog == null && !apps.loading);
		return apps;
	}

	/** Ticks an app of the second menu in the catalogue and leaves it with the result for the apps tab. */
	void toggleInCatalogue(ApplyFragment apps, String name) throws Exception {
		// The empty icon starts the catalogue for a result; the intent is only peeked, so the same
		// one can be answered at the end.
		apps.emptyIcon.performClick();
		Intent select = shadowOf(apps.getActivity()).peekNextStartedActivityForResult().intent;
		final AppSelectActivity selector = Robolectric.buildActivity(AppSelectActivity.class, select).setup().get();
		// Waits for both menus to load; the second one, at position 1, holds the app.
		await(() -> selector.menuList.size() == 2 && !selector.loadingDialog.isShowing());
		assertTrue(selector.itemList.getHeight() > 0);
		((ListView) selector.findViewById(R.id.app_select_group_list)).performItemClick(null, 1, 1);
		// Each item whose fFuncDesc equals the name has its add icon clicked on a view freshly
		// made by the adapter; a second call for the same app unticks it, as the test below shows.
		for (int i = 0; i < selector.itemAdapter.getCount(); i++) {
			if (name.equals(((MenuData.ItemData) selector.itemAdapter.getItem(i)).fFuncDesc)) {
				selector.itemAdapter.getView(i, null, selector.itemList).findViewById(R.id.item_apply_imv_add).performClick();
			}
		}
		selector.findViewById(R.id.app_select_item_done).performClick();
		// Hands the selector's result back to the activity that asked for it, completing the round
		// trip.
		shadowOf(apps.getActivity()).receiveResult(select, 0, shadowOf(selector).getResultIntent());
	}

	@Test
	public void appsAreListedAnAddedOneIsSyncedUpAndDownAndCanBeRemoved() throws Exception {
		ApplyFragment apps = appsTab();
		assertEquals(9, ApplyFragment.items.size()); // the fixed apps fill a second page of 8
		assertEquals(2, apps.pageView.getAdapter().getCount());
		toggleInCatalogue(apps, "会议室预订");
		assertTrue(listed("a5"));
		// A layout version stored for the user shows the change was synced up.
		final SharedPreferences versions = app.getSharedPreferences("appVersion", 0);
		await(() -> versions.getLong("version" + ChatUtils.getUserJid(app), 0) > 0);
		// another phone: no local layout yet, the stored one comes down
		versions.edit().clear().commit();
		new File(UsionApplication.appDir + UsionApplication.lastUser).delete();
		new File(UsionApplication.appDir + UsionApplication.lastMailbox).delete();
		// The static list is emptied too, so the next load cannot reuse it.
		ApplyFragment.items.clear();
		apps = appsTab();
		assertTrue(listed("a5"));
		// The downloaded layout holds the 9 fixed apps plus a5.
		assertEquals(10, ApplyFragment.items.size());
		toggleInCatalogue(apps, "会议室预订");
		assertFalse(listed("a5"));
	}

	@Test
	public void theAppSearchFindsAnAppByName() throws Exception {
		final AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
		assertFalse(search.emptyView.isShown());
		// Clicking clearButton after the text is set runs the search; the list is read once the
		// progress bar is gone.
		search.searchInput.setText("会议");
		search.clearButton.performClick();
		await(() -> search.progressBar.getVisibility() == View.GONE);
		assertEquals(1, search.resultList.getAdapter().getCount());
		assertEquals("a5", search.results.get(0).get("FGUID"));
		search.searchInput.setText("无此应用");
		search.clearButton.performClick();
		await(() -> search.emptyView.isShown());
		assertEquals("没有找到相关应用", search.emptyView.getText().toString());
	}

	@Test
	public void theCataloguesSelectButtonsShowBesideItsMenuAndASearchThatFindsNothingSaysSo() throws Exception {
		final AppSelectActivity selector = Robolectric.buildActivity(AppSelectActivity.class).setup().get();
		await(() -> selector.menuList.size() == 2 && !selector.loadingDialog.isShowing());
		((ListView) selector.findViewById(R.id.app_select_group_list)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(selector.findViewById(R.id.app_select_group_list).isShown());
		assertTrue(selector.itemList.getChildCount() > 0);
		// Every select icon must lie within the window's width, from its left edge to its right.
		for (int i = 0; i < selector.itemList.getChildCount(); i++) {
			View select = selector.itemList.getChildAt(i).findViewById(R.id.item_apply_imv_add);
			int[] at = new int[2];
			select.getLocationOnScreen(at);
			assertTrue(at[0] >= 0 && at[0] + select.getWidth() <= selector.getWindow().getDecorView().getWidth());
		}
		// After the menu button, a query with no match must show the empty hint's text.
		selector.menuButton.performClick();
		selector.searchInput.setText("无此应用");
		assertTrue(selector.emptyHint.isShown());
		assertEquals("没有找到相关应用", selector.emptyHint.getText().toString());
	}

	/** Scans text with the scanner opened from the conversations' more menu and hands the result to MainActivity. */
	static void deliverScan(MainActivity main, String text) {
		// lin_history is the more menu's 扫一扫 entry.
		main.conversationFragment.rootView.findViewById(R.id.more_button).performClick();
		main.conversationFragment.popupWindow.getContentView().findViewById(R.id.lin_history).performClick();
		// The scanner intent is peeked for its request code, then taken off the queue, so next()
		// afterwards sees only what MainActivity opens for the result.
		Intent open = shadowOf(main).peekNextStartedActivityForResult().intent;
		shadowOf(main).getNextStartedActivity();
		ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, open).setup().get();
		// handleDecode gets a QR result and an 8×8 bitmap; the scanner's own result code and
		// intent are then returned to MainActivity.
		scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(main).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** What MainActivity opens for a scanned text. */
	Intent scan(MainActivity main, String text) throws Exception {
		deliverScan(main, text);
		return next();
	}

	@Test
	public void aScannedCodeOpensTheCardTheRoomAPageOrTheText() throws Exception {
		// a silent phone: no beep (the test player has no sound file)
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// QR links carry p, a kind digit plus an id, DES-encrypted and URL-encoded: 0 before 1002
		// opens the card, and 1 before r100 opens the room, whose c parameter is the encrypted
		// code from roomCode.
		String qr = UsionApplication.softManagerUrl + "usionmrg/webs/qr?p=";
		Intent card = scan(main, qr + URLEncoder.encode(CryptoUtils.encryptDes("01002", "CHANGEME"), "UTF-8"));
		assertEquals(ProfileActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("1002", card.getStringExtra("name"));
		Intent room = scan(main, qr + URLEncoder.encode(CryptoUtils.encryptDes("1r100", "CHANGEME"), "UTF-8") + "&c="
				+ URLEncoder.encode(CryptoUtils.encryptDes(roomCode("r100"), "CHANGEME"), "UTF-8"));
		assertEquals("r100", room.getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA));
		// A plain web address opens HomeActivity; text that is neither, such as this Wi-Fi string,
		// opens ScannerResultActivity with the text as "result".
		assertEquals(HomeActivity.class.getName(), scan(main, "http://news.example/a.html").getComponent().getClassName());
		Intent text = scan(main, "WIFI:S:office;;");
		assertEquals(ScannerResultActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("WIFI:S:office;;", text.getStringExtra("result"));
	}

	@Test
	public void moreOffersAGroupChatWhosePickerListsTheFriendsOnceLoaded() throws Exception {
		// One friend, 1002, and a group 同事 are saved before the screen opens.
		db.saveFriends(Arrays.asList(ChatJobsTest.friend("1002", "李四")));
		db.saveGroups(new ArrayList<GroupEntity>(Arrays.asList(new GroupEntity("同事"))));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.conversationFragment.rootView.findViewById(R.id.more_button).performClick();
		View popup = main.conversationFragment.popupWindow.getContentView();
		assertEquals("扫一扫", ((TextView) popup.findViewById(R.id.lin_history)).getText().toString());
		assertEquals("发起群聊", ((TextView) popup.findViewById(R.id.lin_clear_chat)).getText().toString());
		popup.findViewById(R.id.lin_clear_chat).performClick();
		final ContactsActivity pick = Robolectric.buildActivity(ContactsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for letters to be set, then runs the looper so the list is laid out before the
		// tap.
		await(() -> pick.letters != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.listView.isShown());
		// the 同事 row's box ticks its friends by a tap on its right half, where the A-Z strip lay
		View box = pick.listView.findViewById(R.id.friend_item_check);
		int[] at = new int[2];
		box.getLocationInWindow(at);
		// DOWN and UP go through the activity's dispatchTouchEvent at three quarters of the box's
		// width and half its height, so whichever view lies on top at that point gets the tap.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + box.getWidth() * 3 / 4, at[1] + box.getHeight() / 2, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pick.checkedContacts.contains("1002"));
		// the loading view goes once the friends are listed
		ArrayList<View> loading = new ArrayList<View>();
		// Searches the whole window for any view still showing 正在加载…; none may remain.
		pick.getWindow().getDecorView().findViewsWithText(loading, "正在加载…", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(0, loading.size());
	}

	static Message notice(String type, String body) {
		// The notice type travels in the message's from field, and the JSON details in its body.
		Message m = new Message();
		m.setFrom(type);
		m.setBody(body);
		return m;
	}

	MailTaskListActivity notices(String type) throws Exception {
		// Opens the notice list for a type and waits until its adapter is set.
		final MailTaskListActivity list = Robolectric.buildActivity(MailTaskListActivity.class,
				new Intent(app, MailTaskListActivity.class).putExtra("type", type)).setup().get();
		await(() -> list.listView.getAdapter() != null);
		return list;
	}

	static void menu(MailTaskListActivity list, int item) {
		// Opens the list's popup menu and clicks an item in it.
		list.menuButton.performClick();
		list.popupWindow.getContentView().findViewById(item).performClick();
	}

	@Test
	public void aRoomCodeTheServerDoesNotKnowIsReportedAsMissing() throws Exception {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Room r100 with code A-none, which the server does not know, must end in the 该二维码不存在
		// dialog.
		deliverScan(main, UsionApplication.softManagerUrl + "usionmrg/webs/qr?p="
				+ URLEncoder.encode(CryptoUtils.encryptDes("1r100", "CHANGEME"), "UTF-8") + "&c="
				+ URLEncoder.encode(CryptoUtils.encryptDes("A-none", "CHANGEME"), "UTF-8"));
		await(() -> "该二维码不存在".equals(dialogText()));
	}

	@Test
	public void mailAndTaskNoticesAreListedClearedAndTheirChannelUnfollowedAndFollowed() throws Exception {
		// One mail notice and one task notice are stored through XmppService.processTaskMail
		// before either list opens.
		XmppService service = Robolectric.buildService(XmppService.class).create().get();
		service.processTaskMail(notice(Msg.TYPE[2], "{\"mailId\":\"M1\",\"mailTitle\":\"周会纪要\",\"fromName\":\"李四\"}"),
				null, XmppService.ACTION_MAIL_MESSAGE, "mail");
		service.processTaskMail(notice(Msg.TYPE[3], "{\"caption\":\"报销单审批\",\"flowid\":\"F1\"}"), null,
				XmppService.ACTION_TASK_MESSAGE, "task");
		MailTaskListActivity tasks = notices(Msg.TYPE[3]);
		assertEquals(1, tasks.listView.getAdapter().getCount());
		// 清屏, once confirmed, empties the task list and its database rows.
		menu(tasks, R.id.clear_groupchat);
		assertEquals("清屏", ((TextView) tasks.popupWindow.getContentView().findViewById(R.id.clear_groupchat)).getText().toString());
		dialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, tasks.listView.getAdapter().getCount());
		assertEquals(0, db.getMessageCount(Msg.TYPE[3]));

		final MailTaskListActivity mails = notices(Msg.TYPE[2]);
		assertEquals(1, mails.listView.getAdapter().getCount());
		assertEquals("邮件通知", mails.titleView.getText().toString());
		assertFalse(mails.actionButton.isShown()); // the edit bar's 删除 shows only while editing
		// The mail list must take more than half the screen's height.
		assertTrue(mails.listView.getHeight() > mails.listView.getRootView().getHeight() / 2);
		// The favor item, confirmed, unfollows the mail channel e0000003 and closes the list; on a
		// fresh list, the same item followed by no confirmation makes it followed again.
		menu(mails, R.id.favor_groupchat);
		dialog().findViewById(R.id.positiveButton).performClick();
		await(() -> mails.isFinishing());
		assertFalse(FavorUtil.isFavored(app, "e0000003"));
		menu(notices(Msg.TYPE[2]), R.id.favor_groupchat);
		await(() -> FavorUtil.isFavored(app, "e0000003"));
	}

	/** A long press on the list's row: pressed and held where the row shows. */
	static void longPress(MailTaskListActivity list, int row) {
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS); // drawn as loaded
		View view = list.listView.getChildAt(row);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The press lands 5 px in from the row's left edge at half its height; twice the
		// long-press timeout of looper time lets the long press fire before the release.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + view.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() * 2, TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + view.getHeight() / 2, 0));
	}

	/** A notice's long press: 删除, confirmed, deletes it; 编辑 ticks it in edit mode, whose 删除 deletes it; in both lists. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNoticeIsDeletedFromItsLongPressAndInEditMode() throws Exception {
		XmppService service = Robolectric.buildService(XmppService.class).create().get();
		// Three mail and three task notices, so each list starts with 3 rows.
		for (int i = 1; i <= 3; i++) {
			service.processTaskMail(notice(Msg.TYPE[2], "{\"mailId\":\"M" + i + "\",\"mailTitle\":\"周会纪要\",\"fromName\":\"李四\"}"),
					null, XmppService.ACTION_MAIL_MESSAGE, "mail");
			service.processTaskMail(notice(Msg.TYPE[3], "{\"caption\":\"报销单审批\",\"flowid\":\"F" + i
					+ "\",\"sendname\":\"王五\",\"sendid\":\"2001\",\"time\":\"2026-04-12 09:10:00\",\"operate\":\"0\"}"), null, XmppService.ACTION_TASK_MESSAGE, "task");
		}
		for (String type : new String[] {Msg.TYPE[3], Msg.TYPE[2]}) {
			final MailTaskListActivity list = notices(type);
			assertEquals(3, list.listView.getAdapter().getCount());
			// For each type, 编辑 from the long-press popup ticks the row, and the edit bar's 删除
			// removes it and leaves edit mode; then 删除 from the popup, confirmed, leaves 1 row and
			// 1 database message.
			longPress(list, 0);
			list.popupLayout.getChildAt(1).performClick(); // 编辑
			assertFalse(list.popupDialog.isShowing());
			if (Msg.TYPE[3].equals(type)) { // beside the check box, a task row's sender, send time and receive time stand apart, the receive time on one line
				shadowOf(Looper.getMainLooper()).idle();
				View row = list.listView.getChildAt(0);
				// Sender, send time and receive time must sit left to right without overlapping.
				assertTrue(row.findViewById(R.id.tv_item_task_sender).getRight() < row.findViewById(R.id.tv_item_task_time).getLeft()
						&& row.findViewById(R.id.tv_item_task_time).getRight() < row.findViewById(R.id.tv_item_task_recv_time).getLeft());
				assertEquals(1, ((TextView) row.findViewById(R.id.tv_item_task_recv_time)).getLineCount());
			}
			list.actionButton.performClick(); // the edit bar's 删除
			await(() -> list.listView.getAdapter().getCount() == 2 && !list.isEditing);
			longPress(list, 0);
			list.popupLayout.getChildAt(0).performClick(); // 删除
			assertFalse(list.popupDialog.isShowing());
			dialog().findViewById(R.id.positiveButton).performClick();
			assertEquals(1, list.listView.getAdapter().getCount());
			assertEquals(1, db.getMessageCount(type));
		}
	}

	/** The notices that the row of type opens, once their count rows are drawn. */
	MailTaskListActivity noticesOfRow(ConversationFragment talks, String type, final int counts) throws Exception {
		// Finds the first conversation row of the type and clicks it, then builds the list it
		// opened and waits for its count rows.
		int row = 0;
		while (!type.equals(talks.conversations.get(row).get("type"))) {
			row++;
		}
		talks.swipeListView.performItemClick(null, row, row);
		final MailTaskListActivity list = Robolectric.buildActivity(MailTaskListActivity.class, next()).setup().get();
		await(() -> list.itemContainer.getChildCount() == counts);
		return list;
	}

	/** The login's counts (1001: an unread mail, a 法审 one and two tasks) go to the 邮件提醒 and 任务提醒 rows; their count rows open the folder and the tasks. */
	@Test
	public void theNoticeRowsListTheLoginsCountsThatOpenTheirFolderAndTasks() throws Exception {
		// The service instance is set before LoginUtil asks for the offline counts; the two
		// preference flags awaited below mark both counts as processed.
		XmppService.instance = Robolectric.buildService(XmppService.class).create().get();
		LoginUtil.getInstance(app);
		LoginUtil.requestMail();
		final SharedPreferences counts = app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE);
		await(() -> counts.getBoolean("processOfflineMailCount", false) && counts.getBoolean("processOfflineTaskCount", false));
		ConversationFragment talks = Robolectric.buildActivity(MainActivity.class).setup().get().conversationFragment;
		MailTaskListActivity mails = noticesOfRow(talks, Msg.TYPE[2], 2);
		// The second count row of the mails list is the offline-mail count.
		assertEquals("您有1封离线邮件", ((TextView) mails.itemContainer.getChildAt(1)).getText().toString());
		mails.itemContainer.getChildAt(1).performClick();
		Intent folder = next();
		assertEquals("WD", folder.getStringExtra("type"));
		assertTrue(folder.getBooleanExtra("isWD", false));
		// the folder opens 全部待办: the unread inbox mail that the count counts
		Robolectric.buildService(MailService.class).create();
		Robolectric.buildActivity(MailFolderActivity.class, folder).setup();
		final ListView wd = (ListView) Robolectric.buildActivity(MailListActivity.class, next()).setup().get().findViewById(R.id.listview);
		// Waits for the first rows, then requires exactly one.
		await(() -> wd.getAdapter() != null && wd.getAdapter().getCount() > 0);
		assertEquals(1, wd.getAdapter().getCount());
		assertEquals("周会纪要", ((MailEntity) wd.getAdapter().getItem(0)).getSubject());

		// The tasks row has a single count row, 2 offline tasks, which opens the task center.
		MailTaskListActivity tasks = noticesOfRow(talks, Msg.TYPE[3], 1);
		assertEquals("您有2条离线任务", ((TextView) tasks.itemContainer.getChildAt(0)).getText().toString());
		tasks.itemContainer.getChildAt(0).performClick();
		assertEquals(TaskCenterListActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Whether the server has the platform among the user's followed ones (as the app asks it). */
	boolean followed(String platform) {
		// Each call fetches before it reads, so every poll inside await starts with a fresh fetch.
		FavorUtil.fetchFavored(app, platform);
		return FavorUtil.isFavored(app, platform);
	}

	@Test
	public void aPlatformUnfollowedLeavesTheRecommendationsAndATapFollowsItAgain() throws Exception {
		XmppService.instance = Robolectric.buildService(XmppService.class).create().get();
		final PlatFormListActivity platforms = Robolectric.buildActivity(PlatFormListActivity.class).setup().get();
		// Unfollowing drops 20005; the recommended list must then hold e0000003 and e0000004 in
		// that order, and tapping its first row's view makes 20005 followed again.
		platforms.findViewById(R.id.platform_unfollow).performClick();
		await(() -> followed("20005") == false);
		platforms.findViewById(R.id.platform_recommend).performClick();
		await(() -> platforms.listView.getAdapter().getCount() > 0);
		StringBuilder ids = new StringBuilder();
		for (PlatFormEntity p : platforms.platFormEntities) {
			ids.append(p.getPlatFormId()).append(' ');
		}
		assertEquals("e0000003 e0000004 ", ids.toString());
		platforms.listView.getAdapter().getView(0, null, platforms.listView).performClick();
		await(() -> followed("20005"));
	}

	@Test
	public void theRecorderReturnsItsFileAndTheVoiceMailPlayerFetchesItsList() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Discard, record and send in that order: the recorder must finish with RESULT_OK and a
		// file name ending in .amr.
		AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
		recorder.findViewById(R.id.discardButton).performClick();
		recorder.findViewById(R.id.recordButton).performClick();
		recorder.findViewById(R.id.sendButton).performClick();
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("filename").endsWith(".amr"));

		// Opened online with two names and two codes, the player builds one download URL per code,
		// e.g. V1 gives <mailServerUrl>/webmail/file.do?method=down&file=V1.
		final AudioRecordActivity player = Robolectric.buildActivity(AudioRecordActivity.class,
				new Intent(app, AudioRecordActivity.class).putExtra("isOnline", true).putExtra("showNames", "周会,通知")
						.putExtra("codecs", "V1,V2")).setup().get();
		await(() -> player.playUrls.size() == 2);
		assertEquals(UsionApplication.mailServerUrl + "/webmail/file.do?method=down&file=V1", player.playUrls.get(0));
	}
}
