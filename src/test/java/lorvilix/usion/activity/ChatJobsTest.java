/*
 * Runs one-to-one chat features end to end on the app's real screens and database under
 * Robolectric. Online tests sign the app in as user 1001 against the servers that stubserver
 * starts, and connect 1002 as a plain XMPP client whose packet collector shows what actually
 * arrived. Each test seeds rows through saved(), opens ChatActivity or a related screen with the
 * extras chat() builds, and acts through views, listeners or activity results. It then checks the
 * list, the store or the received packets. Work done off the UI thread is waited for with await or
 * by idling the main looper, and logout closes every connection after each test.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixretro.record.esion.RecordButtonTest.touch;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppSession;
import stubserver.StubServer;

/** 1:1 chat jobs on the real screens, between 1001 (张三) (logged in) and 1002 (李四). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * Set afresh by login before each test: the application, the signed-in user's chat database
	 * and the peer's JID for user 1002.
	 */
	Application app;
	ChatDatabase db;
	String peer;

	@Before
	public void login() {
		app = RuntimeEnvironment.getApplication();
		// Only the user name and display name are written here; tests that need a connection add
		// the password and start the service through signIn.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001")
				.putString("NAME", "张三").commit();
		// One database per user, named by the user's JID with .db appended; tests seed and read
		// the store through this instance.
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		peer = ChatUtils.toUserJid("1002");
	}

	@After
	public void logout() {
		// Closes the app's connection and, if online() made one, 1002's client connection, so no
		// session carries into the next test.
		XmppConnection.closeConnection();
		if (lisi != null) {
			XmppConnection.disconnect(lisi);
		}
	}

	/**
	 * Signs in the default user 1001 with its display name, through the overload below.
	 */
	static void signIn(Application app) throws Exception {
		signIn(app, "1001", "张三");
	}

	/** Signs a seeded user in to the stand-in servers as the app does: the session, then the service sets it up. */
	static void signIn(Application app, String user, String name) throws Exception {
		// The password is stored DES-encrypted with the device id; every user signed in here uses
		// 123456.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", user)
				.putString("NAME", name)
				.putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId)).commit();
		// Order matters: the servers come up, the app is pointed at them, a session is made for
		// the user, and then the service is created and started with start id 1.
		AppSession.servers();
		UsionApplication.pointAtSetting();
		AppSession.signIn(user);
		Robolectric.buildService(XmppService.class).create().startCommand(0, 1);
		// Sign-in counts as done only once the per-user preference CAN_NOTIFY_OFFLINE turns true.
		await(() -> app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE)
				.getBoolean("CAN_NOTIFY_OFFLINE", false));
	}

	/** 1001 (张三) signed in, and 1002 (李四) as a plain client; returns 1002 (李四)'s message collector. */
	PacketCollector online() throws Exception {
		// 1001 signs in first, so anything 1002's client later receives has come through the
		// server from the signed-in app.
		signIn(app);
		lisi = stubserver.AppSession.client("1002", "phone");
		// The filter keeps only Message packets, so presence and IQ traffic never reach the
		// collector.
		return lisi.createPacketCollector(new PacketTypeFilter(Message.class));
	}

	/**
	 * 1002's client connection; it stays null until online() runs, which is why logout checks it.
	 */
	XMPPConnection lisi;

	/** The next message 1002 (李四) gets from 1001 (张三) with a body (receipts and the like pass by). */
	static Message next(PacketCollector in) {
		Message m;
		do {
			// Each wait lasts up to Smack's reply timeout. Bodiless packets such as receipts are
			// skipped, and null comes back once a timeout passes, so a message that never came
			// fails at the caller.
			m = (Message) in.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} while (m != null && m.getBody() == null);
		return m;
	}

	/** The list pulled down: the swipe layout calls its refresh listener. */
	static void pull(ChatActivity chat) throws Exception {
		// The private listener is read by reflection so the refresh can run without a drag
		// gesture; this depends on the field keeping the name mListener.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.refreshLayout)).onRefresh();
	}

	static FriendEntity friend(String name, String nick) {
		// A friend row with a fixed group and an offline status, which is all the contact screens
		// here need.
		FriendEntity f = new FriendEntity();
		f.setName(name);
		f.setNickname(nick);
		f.setGroup("同事");
		f.setStatus("离线");
		return f;
	}

	private Msg saved(String from, String type, String body, long date) {
		// Stored under conversation 1002 with status STATUS[0] and an id built from the date (date
		// 1000 gives id1000). The row id returned by the insert is kept, so the dates must differ
		// between calls for the ids to differ.
		Msg m = new Msg(peer, body, date, from, type, Msg.TYPE[0]);
		m.setStatus(Msg.STATUS[0]);
		m.setMessageID("id" + date);
		m.setRowid(db.saveMessage(m, "1002"));
		return m;
	}

	/** Whether the row draws its avatar right of its bubble, as an own message is drawn (on a list on screen). */
	public static boolean avatarRightOfBubble(View row, int avatar, int bubble) {
		int[] a = new int[2], b = new int[2];
		row.findViewById(avatar).getLocationOnScreen(a);
		row.findViewById(bubble).getLocationOnScreen(b);
		// Compares screen x: the avatar's left edge must sit at or past the bubble's right edge.
		// For example, a bubble at x 100 that is 200 wide needs the avatar at x 300 or more.
		return a[0] >= b[0] + row.findViewById(bubble).getWidth();
	}

	private Intent chat(Class<?> screen) {
		// Both user and jid carry the peer's JID, name carries its user name and nick its display
		// name; every screen in these tests is opened with these extras.
		return new Intent(app, screen).putExtra("user", peer).putExtra("jid", peer).putExtra("name", "1002")
				.putExtra("nick", "李四");
	}

	@Test
	public void aReceivedTextJoinsTheOpenChatAndAnotherSendersShowsAsATip() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		// Counted before the broadcasts, so the check is relative to whatever rows the chat loaded
		// by itself.
		int before = list.getAdapter().getCount();
		Msg in = new Msg(peer, "你好 :1)", System.currentTimeMillis(), "IN", Msg.MSG_TYPE[2], Msg.TYPE[0]);
		app.sendBroadcast(new Intent("lorvilix.usion.chat.receivedmessage").putExtra("msg", in));
		// A message from a third user, 2001, which must show as a tip and must not join this chat.
		Msg other = new Msg(ChatUtils.toUserJid("2001"), "在吗", System.currentTimeMillis(), "IN",
				Msg.MSG_TYPE[2], Msg.TYPE[0]);
		app.sendBroadcast(new Intent("lorvilix.usion.chat.receivedmessage").putExtra("msg", other));
		// The broadcasts are only delivered when the main looper runs, so nothing changes before
		// this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, list.getAdapter().getCount());
		// Builds the new row straight from the adapter, at the first index past the old count.
		View row = list.getAdapter().getView(before, null, list);
		assertTrue(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString().startsWith("你好"));
		TextView tip = (TextView) chat.findViewById(R.id.tv_msg);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertTrue(tip.getText().toString().endsWith("2001:在吗"));
	}

	@Test
	public void aTextFromAUserWhoseJidEndsInThePeersShowsAsATipNotInTheOpenChat() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int before = list.getAdapter().getCount();
		// The peer's id 1002 is a suffix of 11002, so comparing only how JIDs end would take this
		// sender for the peer.
		Msg other = new Msg(ChatUtils.toUserJid("11002"), "在吗", System.currentTimeMillis(), "IN",
				Msg.MSG_TYPE[2], Msg.TYPE[0]);
		app.sendBroadcast(new Intent("lorvilix.usion.chat.receivedmessage").putExtra("msg", other));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, list.getAdapter().getCount());
		assertTrue(((TextView) chat.findViewById(R.id.tv_msg)).getText().toString().endsWith("11002:在吗"));
	}

	@Test
	public void textEmojiLocationAndCardReachThePeerWithTheirAttributesAndShowAsSent() throws Exception {
		// Goes online first, so the send passes over a real connection to 1002's collector.
		PacketCollector in = online();
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		chat.inputEdit.setText("你好 :1)");
		chat.sendButton.performClick();
		Message text = next(in);
		assertEquals("你好 :1)", text.getBody());
		assertEquals(Msg.MSG_TYPE[2], text.getMessageType());
		assertEquals("张三", text.getFromname());
		assertEquals("李四", text.getToname());
		// The type, both display names and the real sender's JID travel as fields of the received
		// Message, not only inside the body.
		assertEquals(ChatUtils.getUserJid(app), text.getRealFrom());
		// The status is updated after sending, so the test waits until the last message in the
		// chat reaches STATUS[0].
		await(() -> !chat.messages.isEmpty() && Msg.STATUS[0].equals(chat.messages.get(chat.messages.size() - 1).getStatus()));
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		assertTrue(avatarRightOfBubble(list.getChildAt(list.getChildCount() - 1), R.id.iv_head_photo, R.id.ll_chat_content));

		// the location screen locates (the stand-in's default, 天安门) and its address comes from the map web API
		chat.extraGrid.performItemClick(null, 3, 3);
		Intent locate = shadowOf(chat).getNextStartedActivity();
		final LocationActivity where = Robolectric.buildActivity(LocationActivity.class, locate).setup().get();
		// The address arrives asynchronously, so confirm is pressed only once it is filled.
		await(() -> where.address != null && !where.address.isEmpty());
		where.findViewById(R.id.confirm).performClick();
		// Returns the location screen's result to the chat under the same request intent, as if
		// that screen had finished.
		shadowOf(chat).receiveResult(locate, Activity.RESULT_OK, shadowOf(where).getResultIntent());
		Message location = next(in);
		assertEquals(Msg.MSG_TYPE[4], location.getMessageType());
		// The body is the address, then the #@# separator, then a value starting 39.9.
		assertTrue(location.getBody().startsWith("北京市东城区东长安街#@#39.9"));

		// Position 4 opens a contact picker; its result names user 2001 with a nick, which goes
		// out as a card whose body is the user name and whose nickname field is the nick.
		chat.extraGrid.performItemClick(null, 4, 4);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("username", "2001").putExtra("nick", "王五"));
		Message card = next(in);
		assertEquals(Msg.MSG_TYPE[5], card.getMessageType());
		assertEquals("2001", card.getBody());
		assertEquals("王五", card.getNickname());
		XmppConnection.disconnect(lisi);
	}

	/**
	 * Runs the UI thread's queue one task at a time; after each, the list view knows as many rows as
	 * its adapter holds (a layout of a list whose adapter changed untold throws).
	 */
	public static void runUiThreadKeepingTheListTold(ListView list) {
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			// runOneTask runs only the next queued task, so the count check falls between tasks.
			// idle() would run them all and could skip past a state where the adapter grew but the
			// list was not told.
			shadowOf(Looper.getMainLooper()).runOneTask();
			assertEquals(list.getAdapter().getCount(), list.getCount());
		}
	}

	@Test
	public void aSentTextJoinsTheListOnTheUiThreadNotOnTheSendingOne() throws Exception {
		PacketCollector in = online();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int before = list.getAdapter().getCount();
		chat.inputEdit.setText("在吗");
		chat.sendButton.performClick();
		// next() blocks on the collector, not on the main looper, so the packet can arrive while
		// no UI task has run yet.
		assertEquals("在吗", next(in).getBody()); // stored and sent by the task while the UI thread has not run
		// The adapter must not hold the message yet; adding it on the sending thread is what this
		// test rules out.
		assertEquals(before, list.getAdapter().getCount());
		runUiThreadKeepingTheListTold(list);
		assertEquals(before + 1, list.getAdapter().getCount());
	}

	@Test
	public void aSentFileJoinsTheListOnTheUiThreadNotOnTheSendingOne() throws Exception {
		PacketCollector in = online();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int before = list.getAdapter().getCount();
		File file = new File(app.getCacheDir(), "纪要.txt");
		java.nio.file.Files.write(file.toPath(), "会议纪要".getBytes("UTF-8"));
		// The task is started on the thread pool directly, without going through the screen's file
		// picker.
		new SendFileTask(chat, file.getPath(), Msg.MSG_TYPE[3]).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		assertEquals("纪要.txt", next(in).getBody()); // stored, uploaded and sent by the task while the UI thread has not run
		assertEquals(before, list.getAdapter().getCount());
		runUiThreadKeepingTheListTold(list);
		assertEquals(before + 1, list.getAdapter().getCount());
	}

	@Test
	public void aPickedImageIsUploadedAndDispatchedToThePeerWithItsUrl() throws Exception {
		PacketCollector in = online();
		File image = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(image);
		// A 4 by 4 PNG is enough to upload, and its byte length is what the filesize field must
		// carry.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		// Position 0 opens the image picker; its result is a list of paths under the extra paths.
		chat.extraGrid.performItemClick(null, 0, 0);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(image.getPath()))));
		Message picture = next(in);
		assertEquals("photo.png", picture.getBody());
		assertEquals(Msg.MSG_TYPE[1], picture.getMessageType());
		assertEquals(String.valueOf(image.length()), picture.getFilesize());
		// The upload url must point at the local HTTP server's base address.
		assertTrue(picture.getUrl().startsWith(StubServer.shared().httpUrl()));
		// Waits for the first row of the conversation's first one-row page to reach STATUS[0].
		await(() -> Msg.STATUS[0].equals(db.getMessagesPage("1002", 0, 1).get(0).getStatus()));
		// a photo taken with the camera, written where the camera was asked to
		chat.extraGrid.performItemClick(null, 2, 2);
		Intent camera = shadowOf(chat).getNextStartedActivity();
		// The camera request names its target file in the output extra. The test writes the
		// picture there, then returns RESULT_OK with no data, as a camera app does.
		File shot = new File(((android.net.Uri) camera.getParcelableExtra("output")).getPath());
		java.nio.file.Files.copy(image.toPath(), shot.toPath());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(shot.getName(), next(in).getBody());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void tappingAnUnsentMessagesMarkResendsItUnderItsId() throws Exception {
		PacketCollector in = online();
		final Msg unsent = saved("OUT", Msg.MSG_TYPE[2], "没发出去", 1000L);
		// Seeded with one status, then switched to STATUS[2] and updated, so the chat opens with a
		// row that shows the error mark.
		unsent.setStatus(Msg.STATUS[2]);
		db.updateMessage(unsent, "1002");
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.iv_send_error).performClick();
		Message again = next(in);
		assertEquals("没发出去", again.getBody());
		// The resend reuses the stored message id as its packet id.
		assertEquals(unsent.getMessageID(), again.getPacketID());
		await(() -> Msg.STATUS[0].equals(chat.messages.get(0).getStatus()));
		// Exactly one stored row shows that the resend updated the existing row rather than adding
		// another.
		assertEquals(1, db.getMessageCount("1002"));
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void whileDisconnectedATextIsMarkedUnsentAndThePullReportsTheHistoryFailure() throws Exception {
		signIn(app);
		// Dropping the app's connection right after sign-in makes the next send fail.
		XmppConnection.disconnect(XmppConnection.getConnection());
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		// With the input empty, pressing send adds no message.
		chat.sendButton.performClick();
		assertEquals(0, chat.messages.size());
		chat.inputEdit.setText("断网了");
		chat.sendButton.performClick();
		await(() -> chat.messages.size() == 1 && Msg.STATUS[2].equals(chat.messages.get(0).getStatus()));
		assertEquals(Msg.STATUS[2], db.getMessagesPage("1002", 0, 1).get(0).getStatus());
		// The pull asks the server for history; with no connection, a failure toast is expected.
		pull(chat);
		await(() -> "获取聊天记录失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void copyFromTheMessageMenuPutsTheTextOnTheClipboard() {
		saved("IN", Msg.MSG_TYPE[2], "复制这一条", 1000L);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		int last = list.getAdapter().getCount() - 1;
		// The long-press listener is called directly with a null view; position and id are both
		// the last row's index.
		list.getOnItemLongClickListener().onItemLongClick(list, null, last, last);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("复制这一条", clip.getText().toString());
	}

	@Test
	public void aTextOfTheLastFiveMinutesIsRevokedAtThePeerAndAnOlderOneIsRefused() throws Exception {
		PacketCollector in = online();
		// One message dated 1000 ms after the epoch, far older than five minutes, and one dated
		// now; they load as rows 0 and 1.
		saved("OUT", Msg.MSG_TYPE[2], "昨天发的", 1000L);
		Msg recent = saved("OUT", Msg.MSG_TYPE[2], "发错了", System.currentTimeMillis());
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_revoke).performClick();
		// Revoking the old row is refused with this text in a new dialog, and nothing is sent.
		assertEquals("发送时间超过5分钟的消息，不能被撤回。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_revoke).performClick();
		Message m;
		do {
			m = (Message) in.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} while (m != null && m.getExtension(Revoke.ELEMENT, Revoke.NAMESPACE) == null);
		assertEquals(recent.getMessageID(), ((Revoke) m.getExtension(Revoke.ELEMENT, Revoke.NAMESPACE)).getId());
		// Only the recent row changes, to STATUS[6]; the old one keeps STATUS[0].
		await(() -> Msg.STATUS[6].equals(chat.messages.get(1).getStatus()));
		assertEquals(Msg.STATUS[0], chat.messages.get(0).getStatus());
		XmppConnection.disconnect(lisi);
	}

	/** The long-press menu of the row at position, then its entry id tapped. */
	static void menu(ChatActivity chat, int position, int entry) {
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// The menu is found as the latest dialog, so this must run right after the long press.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
	}

	@Test
	public void deleteFromTheMenuRemovesTheRowHereAndInTheStoreAfterTheConfirmation() {
		saved("IN", Msg.MSG_TYPE[2], "留着", 1000L);
		saved("IN", Msg.MSG_TYPE[2], "删掉", 2000L);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		menu(chat, 1, R.id.tv_delete);
		// The delete only happens on the confirmation dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(1, chat.messages.size());
		// Only the older row, dated 1000, remains in the store.
		assertEquals("留着", db.getMessagesPage("1002", 0, 10).get(0).getMsg());
		assertEquals(1, db.getMessageCount("1002"));
	}

	@Test
	public void multiSelectTicksAFurtherRowAndItsDeleteRemovesAllTicked() throws Exception {
		saved("IN", Msg.MSG_TYPE[2], "一", 1000L);
		saved("OUT", Msg.MSG_TYPE[2], "二", 2000L);
		saved("IN", Msg.MSG_TYPE[2], "三", 3000L);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		// Multi-select started from row 0's menu ticks row 0. Clicking row 2 ticks it too, so the
		// delete should leave only the middle row.
		menu(chat, 0, R.id.tv_edit);
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		// Idling lays the list out, so the rows and their check boxes exist as children.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) { // each row shows its check box and, beside it, its message
			View row = list.getChildAt(i), bubble = row.findViewById(R.id.ll_chat_content);
			int[] at = new int[2];
			bubble.getLocationOnScreen(at);
			// Each row must show its box, and its bubble must have a width and end inside the
			// list.
			assertTrue(row.findViewById(R.id.ckb_select).isShown() && bubble.getWidth() > 0 && at[0] + bubble.getWidth() <= list.getWidth());
		}
		View row = list.getChildAt(2);
		row.findViewById(R.id.ll_content).performClick();
		assertTrue(((CheckBox) row.findViewById(R.id.ckb_select)).isChecked());
		chat.findViewById(R.id.btn_del).performClick();
		// The delete finishes asynchronously, and multi-select must end with it.
		await(() -> chat.messages.size() == 1 && !chat.multiSelect);
		assertEquals("二", chat.messages.get(0).getMsg());
		assertEquals(1, db.getMessageCount("1002"));
	}

	@Test
	public void aSecondMultiSelectAfterAnUntickedCancelledOneDeletesItsPressedRow() throws Exception {
		saved("IN", Msg.MSG_TYPE[2], "留着", 1000L);
		saved("IN", Msg.MSG_TYPE[2], "删掉", 2000L);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		menu(chat, 0, R.id.tv_edit);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) chat.findViewById(R.id.formclient_listview)).getChildAt(0).findViewById(R.id.ll_content).performClick();
		chat.findViewById(R.id.btn_cancel).performClick();
		// The second multi-select starts from row 1, so only row 1 should be ticked and deleted,
		// with no state carried from the first.
		menu(chat, 1, R.id.tv_edit);
		// The delete button gets raw DOWN and UP touches through RecordButtonTest's helper instead
		// of performClick.
		touch(chat.findViewById(R.id.btn_del), MotionEvent.ACTION_DOWN);
		touch(chat.findViewById(R.id.btn_del), MotionEvent.ACTION_UP);
		await(() -> chat.messages.size() == 1 && !chat.multiSelect);
		assertEquals("留着", db.getMessagesPage("1002", 0, 10).get(0).getMsg());
	}

	/** The forward screen for start, with 1001 (张三)'s friend 1002 (李四); 1002 (李四)'s row (or the room's) tapped and confirmed. */
	RepostActivity forward(Intent start, String room) throws Exception {
		// The friend is saved and the logged-in flag set before the screen is built, so the friend
		// list has a row to tap.
		db.saveFriends(Arrays.asList(friend("1002", "李四")));
		ChatUtils.setLoggedIn(app, true);
		final RepostActivity repost = Robolectric.buildActivity(RepostActivity.class, start).setup().get();
		// The friend adapter is set asynchronously, so nothing is tapped before it exists.
		await(() -> repost.friendAdapter != null);
		if (room == null) {
			repost.friendAdapter.getView(0, null, repost.contactListView).findViewById(R.id.friend_container).performClick();
		}
		// Position 0 of the contact list holds the rooms as child views, each tagged with a String
		// array. A room's view is clicked when the first entry of its tag starts with room.
		ViewGroup rooms = (ViewGroup) repost.contactListView.getAdapter().getView(0, null, repost.contactListView);
		for (int i = 0; room != null && i < rooms.getChildCount(); i++) {
			if (((String[]) rooms.getChildAt(i).getTag())[0].startsWith(room)) {
				rooms.getChildAt(i).performClick();
			}
		}
		// Whichever target was chosen, a confirmation dialog follows, and its ok button sends the
		// forward.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		return repost;
	}

	@Test
	public void aTextForwardedToAFriendReachesThem() throws Exception {
		PacketCollector in = online();
		Msg text = saved("IN", Msg.MSG_TYPE[2], "转给你看", 1000L);
		RepostActivity repost = forward(new Intent(app, RepostActivity.class).putExtra("msg", text), null);
		Message m = next(in);
		assertEquals("转给你看", m.getBody());
		assertEquals(Msg.MSG_TYPE[2], m.getMessageType());
		// The forward screen must finish after sending.
		assertTrue(repost.isFinishing());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void aFileSharedInFromAnotherAppIsUploadedAndSentToTheFriend() throws Exception {
		PacketCollector in = online();
		File file = new File(app.getExternalCacheDir(), "report.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("季度报告".getBytes("UTF-8"));
		out.close();
		// A share intent as another app sends it: ACTION_SEND with a file Uri in EXTRA_STREAM. The
		// file is expected to be uploaded and sent as MSG_TYPE[3] with an HTTP url.
		Intent share = new Intent(app, RepostActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file));
		forward(share, null);
		Message m = next(in);
		assertEquals("report.txt", m.getBody());
		assertEquals(Msg.MSG_TYPE[3], m.getMessageType());
		assertTrue(m.getUrl().startsWith(StubServer.shared().httpUrl()));
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void aTextForwardedToARoomIsSentThere() throws Exception {
		signIn(app);
		// The room is created through the manager, which returns the room's JID, and joined before
		// the forward.
		String room = MucRoomManager.createRoom("项目组").getResult();
		MucRoomManager.joinRoom(app, room);
		Msg text = saved("IN", Msg.MSG_TYPE[2], "大家看看", 1000L);
		RepostActivity repost = forward(new Intent(app, RepostActivity.class).putExtra("msg", text), room);
		assertTrue(repost.isFinishing());
		// Room messages are stored under the user part of the room's JID; the first row of that
		// conversation's first page must be the forwarded text with STATUS[0].
		Msg sent = db.getMessagesPage(ChatUtils.getUsernameFromJid(room), 0, 1).get(0);
		assertEquals("大家看看", sent.getMsg());
		assertEquals(Msg.STATUS[0], sent.getStatus());
	}

	@Test
	public void localHistoryIsPagedByTenAndFilteredByText() throws Exception {
		for (int i = 0; i < 25; i++) {
			// There are 25 rows alternating IN and OUT from IN, so odd i are OUT. Row 7, an OUT
			// one, holds the only text with the search term, and the dates run from 1000 to 25000
			// ms.
			saved(i % 2 == 0 ? "IN" : "OUT", Msg.MSG_TYPE[2], (i == 7 ? "会议纪要" : "消息") + i, 1000L * (i + 1));
		}
		ChatSearchContentActivity search = Robolectric
				.buildActivity(ChatSearchContentActivity.class, chat(ChatSearchContentActivity.class)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.result_list);
		// it opens on the newest page, 3 of 3, with ten rows; page 1 holds the oldest five
		assertEquals("3", ((TextView) search.findViewById(R.id.page_count)).getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).getVisibility());
		((EditText) search.findViewById(R.id.go_edit)).setText("1");
		assertEquals(5, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.searchkey)).setText("会议");
		search.findViewById(R.id.send_button).performClick();
		// The search runs off the UI thread, so the loop idles the looper up to 50 times, 40 ms
		// apart (about two seconds), until one row is left.
		for (int i = 0; i < 50 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		// A further idle lays the row out before its positions are compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(avatarRightOfBubble(list.getChildAt(0), R.id.userimg, R.id.context_layout)); // 会议纪要 is one of mine
	}

	@Test
	public void thePageButtonsAndAPageOfZeroStayWithinTheHistorysPages() throws Exception {
		for (int i = 0; i < 25; i++) {
			saved("IN", Msg.MSG_TYPE[2], "消息" + i, 1000L * (i + 1));
		}
		ChatSearchContentActivity search = Robolectric
				.buildActivity(ChatSearchContentActivity.class, chat(ChatSearchContentActivity.class)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.result_list);
		EditText page = (EditText) search.findViewById(R.id.go_edit);
		// Opening on page 3, two presses of previous bring the page down to 1.
		search.findViewById(R.id.prev_button).performClick();
		search.findViewById(R.id.prev_button).performClick();
		assertEquals("1", page.getText().toString());
		assertEquals(5, list.getAdapter().getCount());
		// The next-page button has the id horizontalScrollView1.
		search.findViewById(R.id.horizontalScrollView1).performClick(); // 下一页
		assertEquals("2", page.getText().toString());
		assertEquals(10, list.getAdapter().getCount());
		// A page of 0 is replaced by 1 and the first page is shown.
		page.setText("0");
		assertEquals("1", page.getText().toString());
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void aChatClearedHereComesBackFromTheServerHistoryOnPull() throws Exception {
		// The collector goes unused here; the test needs 1002's connection only to send the
		// replies.
		online();
		ActivityController<ChatActivity> firstScreen =
				Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup();
		final ChatActivity first = firstScreen.get();
		first.inputEdit.setText("我先说");
		first.sendButton.performClick();
		await(() -> first.messages.size() == 1 && Msg.STATUS[0].equals(first.messages.get(0).getStatus()));
		for (String text : new String[] {"昨天的消息", "今天的消息"}) {
			// 1002 sends two chat messages straight to the app's JID, 20 ms apart, so their send
			// times differ.
			Message m = new Message(ChatUtils.getUserJid(app), Message.Type.chat);
			m.setMessageType(Msg.MSG_TYPE[2]);
			m.setBody(text);
			lisi.sendPacket(m);
			Thread.sleep(20);
		}
		// the peer's replies reach the chat the user opened by writing first
		await(() -> db.getMessageCount("1002") == 3);
		firstScreen.pause().stop().destroy(); // the user leaves the chat, clears it and opens it again
		// Deleting the conversation locally leaves the server's history untouched, so a reopened
		// chat starts empty.
		db.deleteConversation("1002");
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		assertEquals(0, chat.messages.size());
		pull(chat);
		// the last page of the server's history, earlier tests' texts before these
		await(() -> chat.messages.size() >= 3 && "今天的消息".equals(chat.messages.get(chat.messages.size() - 1).getMsg()));
		// The pulled page ends with the user's own text followed by the two replies, so the own
		// text is third from the end and carries FROM_TYPE[1].
		Msg mine = chat.messages.get(chat.messages.size() - 3);
		assertEquals("我先说", mine.getMsg());
		assertEquals(Msg.FROM_TYPE[1], mine.getFrom());
		assertEquals(Msg.MSG_TYPE[2], chat.messages.get(chat.messages.size() - 1).getMsgType());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void myTextFromAnotherDevicePulledFromTheHistoryIsFiledUnderItsReceiver() throws Exception {
		signIn(app);
		// 2002 connects as a plain client, and 1001 connects again under a second resource, pc, to
		// send as another device would.
		XMPPConnection zhao = AppSession.client("2002", "phone");
		PacketCollector in = zhao.createPacketCollector(new PacketTypeFilter(Message.class));
		XMPPConnection pc = AppSession.client("1001", "pc");
		Message m = new Message(ChatUtils.toUserJid("2002"), Message.Type.chat); // as the app's chat screen sends it
		m.setMessageType(Msg.MSG_TYPE[2]);
		m.setFromname("张三");
		m.setToname("赵六");
		m.setBody("电脑上发的");
		pc.sendPacket(m);
		// Waits for delivery before both connections are dropped, so the message is in the
		// server's history.
		assertEquals("电脑上发的", next(in).getBody());
		XmppConnection.disconnect(pc);
		XmppConnection.disconnect(zhao);
		String jid = ChatUtils.toUserJid("2002");
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("user", jid).putExtra("jid", jid).putExtra("name", "2002").putExtra("nick", "赵六")).setup().get();
		pull(chat);
		// The pull must bring exactly that one message into the chat with 2002, marked
		// FROM_TYPE[1].
		await(() -> chat.messages.size() == 1);
		assertEquals(Msg.FROM_TYPE[1], chat.messages.get(0).getFrom());
		ConversationFragment talks = Robolectric.buildActivity(MainActivity.class).setup().get().conversationFragment;
		String title = null;
		// The loop keeps the display name of the last conversation row whose JID user part is
		// 2002; it must be the receiver's name, not the sender's.
		for (java.util.Map<String, Object> row : talks.conversations) {
			title = "2002".equals(ChatUtils.getUsernameFromJid(String.valueOf(row.get("jid")))) ? (String) row.get("fromname") : title;
		}
		assertEquals("赵六", title);
	}

	@Test
	public void aTappedPictureOpensThePagerOnItAndItsGridListsTheChatsPicturesAndVideos() {
		Msg first = saved("OUT", Msg.MSG_TYPE[1], "a.png", 1000L);
		// Three media rows, two pictures and a video, get paths in the cache directory, and a text
		// row follows, so position 2 is the last picture.
		Msg[] media = {first, saved("IN", Msg.MSG_TYPE[10], "b.mp4", 2000L), saved("OUT", Msg.MSG_TYPE[1], "c.png", 3000L)};
		for (Msg m : media) {
			m.setFilePath(new File(app.getCacheDir(), m.getMsg()).getPath());
			db.updateMessage(m, "1002");
		}
		saved("IN", Msg.MSG_TYPE[2], "文字", 4000L);
		// Gives the video a duration of 65400 ms for the metadata retriever to report.
		ShadowMediaMetadataRetriever.addMetadata(media[1].getFilePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65400");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chat(ChatActivity.class)).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		list.getAdapter().getView(2, null, list).findViewById(R.id.ll_chat_content).performClick();
		ImageVideoPagerActivity pager = Robolectric
				.buildActivity(ImageVideoPagerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		// The pager counts only the three media rows, so the tapped last picture is 3/3.
		assertEquals("3/3", ((TextView) pager.findViewById(R.id.text_page)).getText().toString());
		((ViewGroup) pager.findViewById(R.id.viewpager).getParent()).getChildAt(2).performClick();
		ImageVideoGridActivity grid = Robolectric
				.buildActivity(ImageVideoGridActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
		assertEquals(3, grid.imageGrid.getAdapter().getCount());
		grid.imageGrid.performItemClick(null, 0, 0);
		Intent back = shadowOf(grid).getNextStartedActivity();
		// Picking the first grid cell returns the first media row, matched by its row id.
		assertEquals(first.getRowid(), ((Msg) back.getSerializableExtra("lorvilix.usion.DATA")).getRowid());
	}

	@Test
	public void thePictureViewersOpenedWithoutAConversationJustClose() {
		// Started with no extras, both viewers finish during create.
		assertTrue(Robolectric.buildActivity(ImageVideoPagerActivity.class).create().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ImageVideoGridActivity.class).create().get().isFinishing());
	}

	/** Taps the team's row in the conversation list and opens the chat it starts. */
	private static ChatActivity openTeamChat() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConversationFragment talks = main.conversationFragment;
		for (int i = 0; i < talks.conversations.size(); i++) {
			// Finds the conversation whose JID user part is e0000001 and clicks it; the position
			// is offset by the header count because performItemClick takes list positions.
			if ("e0000001".equals(ChatUtils.getUsernameFromJid(talks.conversations.get(i).get("jid").toString()))) {
				talks.swipeListView.performItemClick(null, i + talks.swipeListView.getHeaderViewsCount(), i);
			}
		}
		return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theTeamConversationOpensFromTheListWithItsWelcomeNotice() {
		ChatActivity chat = openTeamChat();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The last row of the team chat is the welcome notice, identified by its title.
		assertEquals("邮信，刷新你的办公理念", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aTeamRowFirstShownForAPlainNoticeShowsTheMailNoticeItIsReusedFor() {
		ChatActivity chat = openTeamChat();
		ListView list = (ListView) chat.findViewById(R.id.formclient_listview);
		Msg notice = chat.messages.get(chat.messages.size() - 1);
		Msg plain = new Msg(notice.getSender(), "欢迎使用", notice.getDate(), notice.getFrom(), Msg.TYPE[0]);
		plain.setMsgType(notice.getMsgType());
		// A plain notice with the same message type is put at position 0. Building that row first
		// and then reusing it for the last row checks that the reused row shows the mail notice's
		// title.
		chat.messages.add(0, plain);
		// the list scrolls: the plain notice's row is reused for the mail notice
		View row = list.getAdapter().getView(0, null, list);
		row = list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
		assertEquals("邮信，刷新你的办公理念", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void pinToTopIsKeptPerContactAndClearHistoryEmptiesTheChat() {
		saved("IN", Msg.MSG_TYPE[2], "旧消息", 1000L);
		ChatMessageActivity details = Robolectric
				.buildActivity(ChatMessageActivity.class, chat(ChatMessageActivity.class)).setup().get();
		((CheckBox) details.findViewById(R.id.top_checkbox)).setChecked(true);
		// Pinning is stored as int 1 under the peer's JID plus _top, in the signed-in user's
		// preference file.
		assertEquals(1, app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE)
				.getInt(peer + "_top", 0));
		details.findViewById(R.id.message_btn_clear).performClick();
		// Clearing only takes effect after the confirmation dialog's positive button, and it
		// empties the stored conversation.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(0, db.getMessageCount("1002"));
	}

	@Test
	public void aRoomIsMadeFromTheChatWithThePeerAndAnotherPickedFriend() throws Exception {
		signIn(app);
		// Both friends are saved, so the picker can list 2001 next to the peer.
		db.saveFriends(Arrays.asList(friend("1002", "李四"), friend("2001", "王五")));
		ChatMessageActivity details = Robolectric
				.buildActivity(ChatMessageActivity.class, chat(ChatMessageActivity.class)).setup().get();
		details.findViewById(R.id.create_group).performClick();
		final ContactsActivity pick = Robolectric
				.buildActivity(ContactsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		// A non-null letters field shows that the picker has loaded its contacts.
		await(() -> pick.letters != null);
		// Walks every group and child for 2001 and taps its row, picking it in addition to the
		// peer.
		for (int g = 0; g < pick.adapter.getGroupCount(); g++) {
			for (int c = 0; c < pick.adapter.getChildrenCount(g); c++) {
				if ("2001".equals(pick.adapter.getFriend(g, c).getName())) {
					pick.adapter.getChildView(g, c, false, null, pick.listView).findViewById(R.id.friend_item_layout).performClick();
				}
			}
		}
		pick.findViewById(R.id.btnConfirm).performClick();
		// The room chat starts asynchronously after confirming, so the test waits for a started
		// activity.
		await(() -> shadowOf(pick).peekNextStartedActivity() != null);
		String room = shadowOf(pick).getNextStartedActivity().getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA);
		// The room must hold three members: 1001, 1002 and 2001.
		assertEquals(3, MucRoomManager.getRoomUsers(room).getUsers().size());
	}
}
