/*
 * Drives the group-chat screens under Robolectric against the server that AppSession.servers()
 * starts once per class, signing 1001 in before each test and closing the connection after it.
 * Small helpers build the common setup: room() makes, joins and invites a room; ask() sends one IQ
 * and waits for the reply with the same packet ID; chat() and chatScreen() open
 * MultiUserChatActivity; serviceStarted() starts XmppService and waits for its own room joins;
 * roomOfLisi() makes a room from 1002's own connection. Checks read the screens' fields, the chat
 * database and the server's store, and await() polls for anything done on other threads.
 */
package lorvilix.usion.activity.muc;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatJobsTest;
import lorvilix.usion.activity.ContactEditGroupSaveActivity;
import lorvilix.usion.activity.ContactsActivity;
import lorvilix.usion.activity.FriendSearchActivity;
import lorvilix.usion.activity.QRCodeActivity;
import lorvilix.usion.component.ConfirmDialog;
import lorvilix.usion.activity.muc.packet.CreateAuthCodeIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.activity.muc.packet.RemoveUserIQ;
import lorvilix.usion.activity.muc.packet.OwnerRoomsIQ;
import lorvilix.usion.activity.muc.packet.QRInvitationIQ;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.activity.muc.provider.MucInviteProvider;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AppSession;
import stubserver.StubServer;

/** Group chat jobs on the real screens against the stand-in servers: 1001 (张三) with 1002 (李四) and 2001 (王五). */
@RunWith(RobolectricTestRunner.class)
public class MucJobsTest {
	static StubServer server;
	Application app;
	/**
	 * Opened on the file named by the signed-in user's JID plus ".db", so it reads the same
	 * database the app writes for 1001.
	 */
	ChatDatabase db;

	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so USERNAME and NAME are in the preferences before signIn
		// runs.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001")
				.putString("NAME", "张三").commit();
		AppSession.signIn("1001");
		// Only create() runs here, not startCommand; the static instance is set so reflective
		// reads of its mucMap and roomListener fields find this service.
		XmppService.instance = Robolectric.buildService(XmppService.class).create().get();
		// Built after sign-in because getUserJid needs the signed-in user to name the file.
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
	}

	@After
	public void logout() {
		// Runs after every test so the next login starts from a closed connection.
		XmppConnection.closeConnection();
	}

	/** A room made through MucRoomManager, as the create screens do: 1002 (李四) and 2001 (王五) invited. */
	String room() throws Exception {
		// The create reply's getResult carries the new room's id; the room is joined before
		// inviting, and the invite's reply reports success as the string "true".
		String id = MucRoomManager.createRoom("项目组").getResult();
		MucRoomManager.joinRoom(app, id);
		assertEquals("true", MucRoomManager.sendInvitation(id, new ArrayList<String>(Arrays.asList("1002", "2001"))).getSucceed());
		return id;
	}

	static IQ ask(XMPPConnection conn, IQ request) {
		// The collector is made before sending so a fast reply is not lost; it matches only
		// packets with the request's ID.
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(request.getPacketID()));
		conn.sendPacket(request);
		// nextResult gives null after the reply timeout, so a caller that reads the reply then
		// throws a NullPointerException.
		IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Cancelling stops the collector from queuing later packets on the connection.
		collector.cancel();
		return reply;
	}

	@Test
	public void theCreateScreenMakesTheRoomAndTheInviteeIsAskedToJoin() throws Exception {
		XMPPConnection lisi = AppSession.client("1002", "phone");
		// Registered before the create screen runs so the invite to 1002 is caught whenever it
		// arrives.
		PacketCollector invites = lisi.createPacketCollector(new PacketTypeFilter(MucInviteProvider.MucInviteIQ.class));
		Intent start = new Intent(app, MucInviteCreateRoomActivity.class).putExtra("type", "0")
				.putStringArrayListExtra("friends", new ArrayList<String>());
		final MucInviteCreateRoomActivity create = Robolectric.buildActivity(MucInviteCreateRoomActivity.class, start).setup().get();
		// Three members added on top of the maker, which is why the room later counts 4 users.
		for (String who : new String[] {"1002", "2001", "2002"}) {
			create.addMember(who);
		}
		create.findViewById(R.id.confirm_add_button).performClick();
		// Creating the room runs off the main thread, so the chat screen's start is awaited
		// instead of checked at once.
		await(() -> shadowOf(create).peekNextStartedActivity() != null);
		Intent chat = shadowOf(create).getNextStartedActivity();
		String room = chat.getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA);
		assertEquals(MultiUserChatActivity.class.getName(), chat.getComponent().getClassName());
		MucInviteProvider.MucInviteIQ invite = (MucInviteProvider.MucInviteIQ) invites.nextResult(SmackConfiguration.getPacketReplyTimeout());
		assertEquals(room, ChatUtils.stripDomain(invite.getRoomId()));
		// The invite names the invitee as name, slash, user id.
		assertEquals("李四/1002", invite.getNickname());
		assertEquals(4, MucRoomManager.getRoomUsers(room).getUsers().size());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void oneRoomsAreListedAndATapOpensTheChat() throws Exception {
		final String room = room();
		// The owner's room list holds full room JIDs, so the id is compared with its domain
		// stripped; the description carries the name given at creation.
		OwnerRoomsIQ owner = (OwnerRoomsIQ) ask(XmppConnection.getConnection(), new OwnerRoomsIQ());
		boolean listed = false;
		for (RoomInfo info : owner.getRooms()) {
			// Or-assigned so any one matching entry makes the room listed.
			listed |= ChatUtils.stripDomain(info.getRoomName()).equals(room) && "项目组".equals(info.getDescription());
		}
		assertTrue(listed);
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		await(() -> !list.rooms.isEmpty());
		ListView rooms = (ListView) list.findViewById(R.id.gulist_listview);
		// Clicking row 0 with its real row view, as a tap would, must start the chat with that
		// room's id.
		rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
		assertEquals(room, shadowOf(list).getNextStartedActivity().getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA));
		// Only checks that the main group screen builds and has its letter index list.
		assertNotNull(Robolectric.buildActivity(MucMainActivity.class).setup().get().findViewById(R.id.letterListViewUser));
	}

	MultiUserChatActivity chat(String room) {
		return chatScreen(room).get();
	}

	/**
	 * setup() runs the create, start and resume steps; the controller is returned so a test can
	 * recreate or destroy the screen later.
	 */
	ActivityController<MultiUserChatActivity> chatScreen(String room) {
		return Robolectric.buildActivity(MultiUserChatActivity.class, new Intent(app, MultiUserChatActivity.class)
				.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room).putExtra("roomname", "项目组")).setup();
	}

	@Test
	public void aTextIsSentToTheRoomAndMarkedSent() throws Exception {
		final MultiUserChatActivity chat = chat(room());
		((EditText) chat.findViewById(R.id.edittext_input)).setText("大家好 :1)");
		chat.findViewById(R.id.btn_send).performClick();
		// Polls until the last shown entry's status equals Msg.STATUS[0], since sending runs off
		// the main thread.
		await(() -> !chat.msgList.isEmpty() && Msg.STATUS[0].equals(chat.msgList.get(chat.msgList.size() - 1).getStatus()));
		// The text, including its colon and brackets, must reach the list exactly as typed.
		assertEquals("大家好 :1)", chat.msgList.get(chat.msgList.size() - 1).getMsg());
		// the room's info, "<members>;<size>", stores the size the settings screen shows
		await(() -> "50".equals(db.getRoomSize(chat.roomJid)));
	}

	@Test
	public void aTextAndAFileSentOnTheirThreadsChangeTheShownListOnlyOnTheScreensThread() throws Exception {
		final MultiUserChatActivity chat = chat(room());
		((EditText) chat.findViewById(R.id.edittext_input)).setText("大家好");
		chat.findViewById(R.id.btn_send).performClick();
		// The first send must be finished before the thread below adds more, so the list ends with
		// a known order.
		await(() -> chat.msgList.size() == 1 && Msg.STATUS[0].equals(chat.msgList.get(0).getStatus()));
		final java.io.File file = new java.io.File(app.getFilesDir(), "纪要.txt");
		java.nio.file.Files.write(file.toPath(), "会议纪要".getBytes("UTF-8"));
		// the send tasks' work, on a thread of their own as on the pool
		Thread send = new Thread(() -> {
			// doInBackground is called as a plain method, so no onPreExecute or onPostExecute
			// runs; any change to the shown list has to be handed to the main thread by the task
			// itself.
			new SendMessageTask(chat, "第二条", Msg.MSG_TYPE[2]).doInBackground(null);
			new SendFileTask(chat, file.getPath(), Msg.MSG_TYPE[3]).doInBackground(null);
		});
		send.start();
		// join() makes sure both sends' work is done before the list and adapter are compared.
		send.join();
		// until the screen's thread runs, the adapter holds what the list was told of (a layout
		// of a list whose adapter changed untold throws)
		ListView list = chat.mucMessageList;
		assertEquals(list.getCount(), chat.messageAdapter.getCount());
		ChatJobsTest.runUiThreadKeepingTheListTold(list); // and is told of each add with it
		// Three entries: the text sent by the button, 第二条 and the file.
		assertEquals(3, list.getCount());
		// A sent file shows under its file name.
		assertEquals("纪要.txt", chat.msgList.get(2).getMsg());
	}

	@Test
	public void aTapOnTheTopBarClicksItOnce() throws Exception {
		MultiUserChatActivity chat = chat(room());
		// An array so the lambda below can change the count.
		final int[] clicks = {0};
		chat.topBar.setOnClickListener(v -> clicks[0]++);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Down, move and up at the same point (10, 10), with zero times; a move that goes
			// nowhere must not cancel the click, so exactly one click is counted.
			chat.topBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		assertEquals(1, clicks[0]);
	}

	@Test
	public void aPhotoTakenWhileTheChatWasRecreatedIsSent() throws Exception {
		ActivityController<MultiUserChatActivity> screen = chatScreen(room());
		MultiUserChatActivity chat = screen.get();
		// The click sets photoPath, the file the camera result is later read from.
		chat.faceGrid.performItemClick(null, 2, 2); // 拍照
		final String photo = chat.photoPath;
		// Three bytes so a file exists at the path when the result comes back.
		java.nio.file.Files.write(new java.io.File(photo).toPath(), new byte[] {1, 2, 3});
		// the system recreates the chat while the camera app is open
		final MultiUserChatActivity again = screen.recreate().get();
		// Request code 2 with an empty result intent is fed straight to the new instance, as the
		// camera's return would be.
		again.onActivityResult(2, Activity.RESULT_OK, new Intent());
		// The photo is sent once the last entry's file path equals the path taken before the
		// recreate.
		await(() -> !again.msgList.isEmpty() && photo.equals(again.msgList.get(again.msgList.size() - 1).getFilePath()));
	}

	void serviceStarted() throws Exception {
		// startCommand with flags 0 and start id 1 runs the service's start path, unlike create()
		// in login.
		Robolectric.buildService(XmppService.class).create().startCommand(0, 1);
		// The service sets this preference in the user's own preferences file; it is awaited as
		// the sign that the service finished starting.
		await(() -> app.getSharedPreferences(ChatUtils.getUserJid(app), Context.MODE_PRIVATE).getBoolean("CAN_NOTIFY_OFFLINE", false));
		// and the service's own joins (joinRooms, on a thread of its own) done: on a loaded machine
		// they could otherwise join the test's new room again while it runs
		final List<String> mine = new ArrayList<String>();
		// Locked on the store because the server's threads change it while this reads.
		synchronized (server.store()) {
			for (JsonElement room : server.store().list("rooms")) {
				// A room counts as 1001's only when it has a members array holding "1001".
				if (room.getAsJsonObject().has("members") && room.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive("1001"))) {
					mine.add(room.getAsJsonObject().get("roomid").getAsString());
				}
			}
		}
		await(() -> {
			List<String> joined = new ArrayList<String>();
			// The service's room map is read reflectively; its keys are room JIDs, so splitting at
			// "@" gives the plain id, as with r100@x.
			for (String key : ReflectionHelpers.<Map<String, ?>>getField(XmppService.instance, "mucMap").keySet()) {
				joined.add(key.split("@")[0]); // r100@x
			}
			// With no rooms of 1001's, the list is empty and the wait ends at once.
			return joined.containsAll(mine);
		});
	}

	@Test
	public void pullingShowsOlderPagesThenAsksTheServerAndTheSearchFiltersByText() throws Exception {
		serviceStarted();
		// Made but not joined: the app joins only after the texts are sent, so it gets them as
		// history.
		final String room = MucRoomManager.createRoom("项目组").getResult();
		MucRoomManager.sendInvitation(room, new ArrayList<String>(Arrays.asList("1002", "2001")));
		XMPPConnection lisi = AppSession.client("1002", "phone");
		MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(room));
		muc.join("李四/1002");
		List<String> sent = new ArrayList<String>();
		for (int i = 0; i < 25; i++) {
			// Only the text at index 3 contains 会议, so the later search must find exactly one
			// entry.
			sent.add(i == 3 ? "会议纪要" : "消息" + i);
			muc.sendMessage(sent.get(i));
			// Each text's echo is awaited before the next is sent; nextMessage returns null after
			// 5000 ms, and reading its body then throws.
			while (!sent.get(i).equals(muc.nextMessage(5000).getBody())) {
				// the room's echo, before the next text: the room keeps them in the order sent
			}
		}
		XmppConnection.disconnect(lisi);
		MucRoomManager.joinRoom(app, room);
		// the room's join history (the last 20), and 消息0–4 too when the second join in joinRoomAs
		// already holds it: that join asks for the texts older than the earliest stored one
		await(() -> db.getMessageCount(ChatUtils.getUsernameFromJid(room)) >= 20);
		final MultiUserChatActivity chat = chat(room);
		// The newest text, 消息24, is the last shown when the chat opens.
		assertEquals("消息24", chat.msgList.get(chat.msgList.size() - 1).getMsg());
		// The listener a pull gesture would call, read reflectively from the layout.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(chat.refreshLayout, "mListener");
		// the older stored pages, then the server's history (resent texts are dropped), pulled again
		// while texts are missing: on a loaded machine a pull's page can land after the wait
		for (int i = 0; i < 6 && chat.msgList.size() < 25; i++) {
			// Set first so the wait below only ends after this pull's page is done and refreshing
			// is turned off.
			chat.refreshLayout.setRefreshing(true);
			pull.onRefresh();
			await(() -> !chat.refreshLayout.isRefreshing());
			Thread.sleep(500);
			// Runs the work posted to the main thread so the page shows before the loop checks the
			// size again.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(25, chat.msgList.size());
		// stored in the order sent: the join history stamps its texts as the server's history does
		List<String> stored = new ArrayList<String>();
		// One page of 25 from offset 0 holds every text of the room.
		for (Msg m : db.getMessagesPage(ChatUtils.getUsernameFromJid(room), 0, 25)) {
			stored.add(m.getMsg());
		}
		assertEquals(sent, stored);
		MucSearchContentActivity search = Robolectric.buildActivity(MucSearchContentActivity.class,
				new Intent(app, MucSearchContentActivity.class).putExtra("roomid", room)).setup().get();
		((EditText) search.findViewById(R.id.search_msg_edit)).setText("会议");
		search.findViewById(R.id.find_msg_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One match: the single 会议纪要 text.
		assertEquals(1, search.messageAdapter.getCount());
	}

	@Test
	public void theHistoryPageFieldTakesAZeroOrAnOverlongNumberAsAPageItHas() throws Exception {
		MucSearchContentActivity search = Robolectric.buildActivity(MucSearchContentActivity.class,
				new Intent(app, MucSearchContentActivity.class).putExtra("roomid", room())).setup().get();
		EditText page = (EditText) search.findViewById(R.id.chat_history_page_edit);
		// Zero is rewritten to "1" during setText itself, so the field's check runs synchronously
		// with the change.
		page.setText("0");
		assertEquals("1", page.getText().toString());
		// Eleven digits, above Java's largest int 2147483647, are rewritten the same way.
		page.setText("99999999999");
		assertEquals("1", page.getText().toString());
	}

	@Test
	public void theRoomTakesAClientsBurstOfTextsInTheOrderSent() throws Exception {
		XMPPConnection lisi = AppSession.client("1002", "phone");
		CreateRoomIQ create = new CreateRoomIQ();
		create.setRoomName("早会");
		// The room is made by an IQ on 1002's own connection, and its id from the reply is turned
		// into the room's service JID.
		MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(((CreateRoomIQ) ask(lisi, create)).getResult()));
		muc.join("李四/1002");
		List<String> sent = new ArrayList<String>(), echoed = new ArrayList<String>();
		// All 300 are sent without waiting for echoes, so the room must keep their order under a
		// burst.
		for (int i = 0; i < 300; i++) {
			sent.add("消息" + i);
			muc.sendMessage(sent.get(i));
		}
		// Stops at 300 bodies or when no message comes within 30 seconds; messages without a body
		// are skipped.
		for (Message m; echoed.size() < 300 && (m = muc.nextMessage(30000)) != null;) {
			if (m.getBody() != null) {
				echoed.add(m.getBody());
			}
		}
		XmppConnection.disconnect(lisi);
		assertEquals(sent, echoed);
	}

	@Test
	public void theSettingsScreenRemovesAMemberAndDissolvesTheRoom() throws Exception {
		final String room = room();
		MucRoomSettingActivity settings = Robolectric.buildActivity(MucRoomSettingActivity.class,
				new Intent(app, MucRoomSettingActivity.class).putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room)).setup().get();
		// expanded, the members are followed by the 添加 and 删除 tiles, with no presence dot
		await(() -> settings.adapter != null);
		// The click expands the member grid so the two extra tiles are laid out.
		settings.findViewById(R.id.cbox_block).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Index among the grid's shown children of the 添加 tile, just after the members; with 3
		// members and the first visible position 0, 添加 is child 3 and 删除 child 4.
		int add = settings.adapter.users.size() - settings.memberGrid.getFirstVisiblePosition();
		// the 删除 tile, on the second row, starts below the first row's names
		View first = settings.memberGrid.getChildAt(0);
		// The 删除 tile's top must be at or below the first tile's top plus the bottom of its name
		// view.
		assertTrue(settings.memberGrid.getChildAt(add + 1).getTop() >= first.getTop() + first.findViewById(R.id.occupant_name).getBottom());
		for (View tile : new View[] {settings.memberGrid.getChildAt(add), settings.memberGrid.getChildAt(add + 1)}) {
			assertEquals(View.GONE, tile.findViewById(R.id.occupant_presence).getVisibility());
		}
		assertEquals("删除", settings.memberGrid.getChildAt(add + 1).findViewById(R.id.invite).getContentDescription());
		// Removing 1002 leaves the maker and 2001, so the server then counts 2 users.
		settings.onUserSelected(ChatUtils.toUserJid("1002"));
		await(() -> MucRoomManager.getRoomUsers(room).getUsers().size() == 2);
		settings.findViewById(R.id.muc_set_button).performClick();
		// The confirm's positive button dissolves the room as its owner; the screen then finishes
		// and the local room name is gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		await(() -> settings.isFinishing());
		assertEquals(null, db.getRoomName(room));
		assertTrue(MucRoomManager.getRoomUsers(room).getUsers().isEmpty());
	}

	@Test
	public void aRoomRenamedInItsSettingsKeepsItsNewNameForItsMembersAndTheRoomList() throws Exception {
		serviceStarted();
		final String room = room();
		XMPPConnection lisi = AppSession.client("1002", "phone");
		// 1002's room with 1001 in it, so a rename from his side can be checked too.
		final String his = roomOfLisi(lisi, "晨会");
		// the room list, and each room's chat opened over it
		final MucRoomListActivity under = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		// Both controllers are kept so the two chats can be closed later and the list left alone.
		final ActivityController<MultiUserChatActivity> chatScreen = chatScreen(room), otherScreen = chatScreen(his);
		final MultiUserChatActivity chat = chatScreen.get(), other = otherScreen.get();
		MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(room));
		final List<String> told = new ArrayList<String>();
		// Records every subject the room sends to 1002.
		muc.addSubjectUpdatedListener((subject, from) -> told.add(subject));
		muc.join("李四/1002");
		MucRoomSettingActivity settings = Robolectric.buildActivity(MucRoomSettingActivity.class,
				new Intent(app, MucRoomSettingActivity.class).putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room)).setup().get();
		settings.findViewById(R.id.muc_set_search_layout).performClick();
		// The rename screen started from the settings, found among whatever else was started
		// meanwhile.
		final ContactEditGroupSaveActivity rename = Robolectric.buildActivity(ContactEditGroupSaveActivity.class,
				started(settings, ContactEditGroupSaveActivity.class)).setup().get();
		((EditText) rename.findViewById(R.id.add_group_edit)).setText("季度复盘小组");
		rename.findViewById(R.id.cancel_button).performClick(); // 保存
		// and the room tells its occupants, such as 李四
		await(() -> rename.isFinishing() && told.contains("季度复盘小组"));
		// and its list and open chat take the new name
		await(() -> named(under, room, "季度复盘小组")
				&& "季度复盘小组".equals(((TextView) chat.findViewById(R.id.mucchat_title)).getText().toString()));
		// a rename by another member (李四, in his room) reaches this one too, as the subject message
		// the room sends, which the service's room listener passes on without a throw (that ended
		// Smack's loop over the connection's listeners, before the room's own listener at times)
		muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(his));
		muc.join("李四/1002");
		// 1002 renames his own room on the server.
		muc.changeSubject("年度总结小组");
		Message subject = new Message(his, Message.Type.groupchat);
		subject.setFrom(ChatUtils.toServiceJid(his) + "/李四/1002");
		subject.setSubject("年度总结小组");
		// The same subject message is also fed straight to the service's room listener, with the
		// from address of 1002 as the room's occupant.
		ReflectionHelpers.<PacketListener>getField(XmppService.instance, "roomListener").processPacket(subject);
		await(() -> "年度总结小组".equals(db.getRoomName(his)) && named(under, his, "年度总结小组")
				&& "年度总结小组".equals(((TextView) other.findViewById(R.id.mucchat_title)).getText().toString()));
		// and stores no empty row in the room chat
		assertEquals(0, db.getMessageCount(ChatUtils.getUsernameFromJid(his)));
		// with no chat open, the list itself takes a rename
		chatScreen.pause().stop().destroy();
		otherScreen.pause().stop().destroy();
		muc.changeSubject("晨会");
		await(() -> named(under, his, "晨会"));
		XmppConnection.disconnect(lisi);
		// the list opened afterwards has the service store the server's rooms and names (as a
		// sign-in does) and shows them again once done
		final int[] refreshed = {0};
		// Registered before the list opens so every refresh broadcast of that action is counted.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed[0]++;
			}
		}, new IntentFilter("lorvilix.wesion.muc.refreshroomlist"));
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		// Passes only once the list has refreshed and still shows the renamed room's new name.
		await(() -> refreshed[0] > 0 && named(list, room, "季度复盘小组"));
	}

	@Test
	public void aRoomAddedWhileTheListIsOpenIsFoundByItsSearch() throws Exception {
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		// Waits for the list's first load so the room below is added while the list is open.
		await(() -> list.adapter != null);
		final String room = room();
		await(() -> listed(list, room));
		EditText search = (EditText) list.findViewById(R.id.edt_search);
		// A name no room has empties the list; clearing the text brings the room back.
		search.setText("无此群");
		await(() -> list.rooms.isEmpty());
		search.setText("");
		await(() -> listed(list, room));
	}

	/** Whether the room list shows the room under this name. */
	static boolean named(MucRoomListActivity list, String room, String name) {
		boolean found = false;
		// Or-assigned over all rooms; unlike the owner list check, the room name is compared
		// whole.
		for (RoomInfo info : list.rooms) {
			found |= room.equals(info.getRoomName()) && name.equals(info.getDescription());
		}
		return found;
	}

	/** Whether the room list shows the room. */
	static boolean listed(MucRoomListActivity list, String room) {
		boolean found = false;
		for (RoomInfo info : list.rooms) {
			found |= room.equals(info.getRoomName());
		}
		return found;
	}

	/** The room 1002 (李四) makes on his own client with 1001 (张三) and 2001 (王五) in it, once 1001's app has joined it. */
	String roomOfLisi(XMPPConnection lisi, String name) throws Exception {
		CreateRoomIQ create = new CreateRoomIQ();
		create.setRoomName(name);
		// The reply's getResult carries the new room's id.
		final String room = ((CreateRoomIQ) ask(lisi, create)).getResult();
		InvitationIQ invite = new InvitationIQ();
		invite.setRoomId(room);
		invite.setUsers(new ArrayList<String>(Arrays.asList("1001", "2001")));
		// SET makes the invite a change on the server, adding 1001 and 2001.
		invite.setType(IQ.Type.SET);
		ask(lisi, invite);
		// Returns only once 1001's app stored the room's name, which shows its app took in the
		// invite.
		await(() -> name.equals(db.getRoomName(room)));
		return room;
	}

	@Test
	public void aRoomLeftAndOneDissolvedFromTheSettingsLeaveTheRoomListBehindThem() throws Exception {
		serviceStarted();
		// The controller is kept so the list can be paused and brought back around the settings
		// screens.
		ActivityController<MucRoomListActivity> shown = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup();
		final MucRoomListActivity list = shown.get();
		XMPPConnection lisi = AppSession.client("1002", "phone");
		// One room where 1001 is a member and one it owns, so leaving and dissolving are both
		// covered.
		final String[] rooms = {roomOfLisi(lisi, "晨会"), room()};
		XmppConnection.disconnect(lisi);
		await(() -> listed(list, rooms[0]) && listed(list, rooms[1]));
		shown.pause().stop(); // a room and its settings opened over the list
		for (String room : rooms) { // 删除并退出 as a member, then 解散 as the owner
			final MucRoomSettingActivity settings = Robolectric.buildActivity(MucRoomSettingActivity.class,
					new Intent(app, MucRoomSettingActivity.class).putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room)).setup().get();
			settings.findViewById(R.id.muc_set_button).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			await(() -> settings.isFinishing());
		}
		// The list comes back to the front and must drop both rooms.
		shown.restart().resume();
		await(() -> !listed(list, rooms[0]) && !listed(list, rooms[1])
				&& (list.rooms.size() + "个群聊").equals(list.emptyView.getText().toString()));
	}

	@Test
	public void mentionPickerQrJoinAndTheRoomSizeCheck() throws Exception {
		String room = room();
		// Two members are stored locally, so the mention picker lists exactly these two.
		db.saveRoomUser(ChatUtils.toUserJid("2001"), "王五", "member", room, true);
		db.saveRoomUser(ChatUtils.toUserJid("1002"), "李四", "member", room, true);
		final MucSelectRemindActivity pick = Robolectric.buildActivity(MucSelectRemindActivity.class,
				new Intent(app, MucSelectRemindActivity.class).putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, room)).setup().get();
		await(() -> pick.users.size() == 2);
		ListView users = (ListView) pick.findViewById(R.id.userListView);
		users.performItemClick(null, 0, 0);
		// The picked row comes back as the RoomUsersIQ.User in the result's "user" extra.
		assertEquals("李四", ((RoomUsersIQ.User) shadowOf(pick).getResultIntent().getSerializableExtra("user")).getNickname());

		CreateAuthCodeIQ code = new CreateAuthCodeIQ();
		code.setRoomId(room);
		code.setType(IQ.Type.SET);
		// The auth code comes back in the reply's succeed field.
		String authCode = ((CreateAuthCodeIQ) ask(XmppConnection.getConnection(), code)).getSucceed();
		XMPPConnection zhaoliu = AppSession.client("2002", "phone");
		QRInvitationIQ join = new QRInvitationIQ();
		join.setAuthCode(authCode);
		join.setUser("2002");
		join.setType(IQ.Type.SET);
		// 2002 joins by that code on his own connection; the reply carries success and the room's
		// name.
		QRInvitationIQ joined = (QRInvitationIQ) ask(zhaoliu, join);
		assertEquals("true", joined.getSucceed());
		assertEquals("项目组", joined.getSubject());
		XmppConnection.disconnect(zhaoliu);

		// The check's exceed value is parsed as an integer and must be above zero.
		assertTrue(Integer.parseInt(MucRoomManager.checkRoom("100000").getExceed()) > 0);
	}

	@Test
	public void anotherMembersTextAndMailShowInTheOpenChatAndTheTitleOpensTheSettings() throws Exception {
		serviceStarted();
		final MultiUserChatActivity chat = chat(room());
		XMPPConnection lisi = AppSession.client("1002", "phone");
		MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(chat.roomJid));
		muc.join("李四/1002");
		muc.sendMessage("你好");
		// the list is sorted by the arrival time in ms, and a tie has no order
		await(() -> chat.msgList.size() == 1);
		Message mail = muc.createMessage();
		// A mail card travels as a JSON body with the MSG_TYPE[6] message type.
		mail.setBody("{\"mailTitle\":\"周报\",\"mailId\":\"m1\"}");
		mail.setMessageType(Msg.MSG_TYPE[6]);
		muc.sendMessage(mail);
		await(() -> chat.msgList.size() == 2);
		Msg text = chat.msgList.get(0);
		assertEquals("你好", text.getMsg());
		// The text shows as received, with the room occupant as sender and 1002's user JID as the
		// real sender.
		assertEquals(Msg.FROM_TYPE[0], text.getFrom());
		assertTrue(text.getSender().endsWith("/李四/1002"));
		assertEquals(ChatUtils.toUserJid("1002"), text.getRealFrom());
		assertEquals(Msg.MSG_TYPE[6], chat.msgList.get(1).getMsgType());
		XmppConnection.disconnect(lisi);
		// The title's right button must open the room's settings.
		chat.findViewById(R.id.mucchat_title_right).performClick();
		assertEquals(MucRoomSettingActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLiveTextOfTheOpenRoomShowsInTheChatAndOneOfARoomNamedLikeItOnlyAsATip() throws Exception {
		MultiUserChatActivity chat = chat(room());
		String service = ChatUtils.toServiceJid(chat.roomJid);
		app.sendBroadcast(new Intent("lorvilix.usion.groupchat.receivedmessage")
				.putExtra("msg", new Msg("x" + service + "/王五/2001", "别的群", System.currentTimeMillis(), Msg.FROM_TYPE[0], Msg.TYPE[5])));
		app.sendBroadcast(new Intent("lorvilix.usion.groupchat.receivedmessage")
				.putExtra("msg", new Msg(service + "/李四/1002", "你好", System.currentTimeMillis(), Msg.FROM_TYPE[0], Msg.TYPE[5])));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the open room's text joins the list.
		assertEquals(1, chat.msgList.size());
		assertEquals("你好", chat.msgList.get(0).getMsg());
		// The tip ends with a colon and the other room's text.
		assertTrue(chat.inviteView.getText().toString().endsWith(":别的群"));
	}

	@Test
	public void aMemberLosesTheRoomsTheOwnerRemovesHimFromAndDissolvesOnAnotherClientWithANotice() throws Exception {
		serviceStarted();
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		XMPPConnection lisi = AppSession.client("1002", "phone");
		for (final String name : new String[] {"例会", "周报"}) {
			final String room = roomOfLisi(lisi, name);
			final MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(room));
			muc.join("李四/1002");
			// Both 1002 and 1001's app are in the room, and the room is listed, before it is taken
			// away.
			await(() -> muc.getOccupantsCount() == 2 && listed(list, room));
			if ("例会".equals(name)) {
				RemoveUserIQ remove = new RemoveUserIQ();
				remove.setRoomId(ChatUtils.toServiceJid(room));
				remove.setUserId(ChatUtils.toUserJid("1001"));
				remove.setType(IQ.Type.SET);
				// The removal IQ names the room's service JID and 1001's user JID, and must be
				// answered with RESULT.
				assertEquals(IQ.Type.RESULT, ask(lisi, remove).getType());
			} else {
				// The second room is destroyed instead of having 1001 removed.
				muc.destroy(null, null);
			}
			// Each loss must delete the stored room name and drop the room from the open list.
			await(() -> db.getRoomName(room) == null && !listed(list, room));
		}
		XmppConnection.disconnect(lisi);
		// each with its notice
		List<String> notices = new ArrayList<String>();
		for (Msg notice : db.getMessagesByReceiver(Msg.TYPE[6])) {
			// Each notice is stored under Msg.TYPE[6] with its text in the status field.
			notices.add(notice.getStatus());
		}
		assertTrue(notices.containsAll(Arrays.asList("已将您移除\"例会\"群", "\"周报\"群已解散！")));
	}

	@Test
	public void invitingIntoAFullRoomOffersToApplyForMore() throws Exception {
		serviceStarted();
		// Type 1 invites into existing room r102, whose three members are passed as already in it.
		Intent start = new Intent(app, ContactsActivity.class).putExtra("type", 1).putExtra("roomid", "r102")
				.putStringArrayListExtra("contacts", new ArrayList<String>(Arrays.asList("1001", "1002", "2001")));
		ContactsActivity pick = Robolectric.buildActivity(ContactsActivity.class, start).setup().get();
		pick.findViewById(R.id.ib_search).performClick();
		// The search's picked contacts, 2002 only, are returned to the screen the search was
		// started from.
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("checkedList", new ArrayList<String>(Arrays.asList("2002"))));
		pick.findViewById(R.id.btnConfirm).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
				&& "您的群成员已达上限3人".equals(String.valueOf(ReflectionHelpers.<Object>getField(ShadowDialog.getLatestDialog(), "message"))));
		// and its settings, opened from its chat, tell the same limit
		final MultiUserChatActivity chat = chat("r102@" + StubServer.MUC_SUBDOMAIN);
		// The chat stores the room's size of 3, which the settings then show.
		await(() -> "3".equals(db.getRoomSize(chat.roomJid)));
		chat.findViewById(R.id.mucchat_title_right).performClick();
		MucRoomSettingActivity settings = Robolectric.buildActivity(MucRoomSettingActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		assertEquals("3人群", ((android.widget.TextView) settings.findViewById(R.id.muc_textview_num)).getText().toString());
		// The size row's first child is its label.
		assertEquals("群规模", ((android.widget.TextView) ((android.view.ViewGroup) settings.findViewById(R.id.muc_textview_num).getParent())
				.getChildAt(0)).getText().toString());
	}

	@Test
	public void anInviteAndAQrJoinIntoAFullRoomAreRefused() throws Exception {
		// The same full room, this time through the invite screen with type "1".
		Intent start = new Intent(app, MucInviteCreateRoomActivity.class).putExtra("type", "1").putExtra("roomid", "r102")
				.putStringArrayListExtra("friends", new ArrayList<String>());
		MucInviteCreateRoomActivity invite = Robolectric.buildActivity(MucInviteCreateRoomActivity.class, start).setup().get();
		invite.addMember("2002");
		invite.findViewById(R.id.confirm_add_button).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
				&& "群成员已达上限".equals(String.valueOf(ReflectionHelpers.<Object>getField(ShadowDialog.getLatestDialog(), "message"))));
		CreateAuthCodeIQ code = new CreateAuthCodeIQ();
		code.setRoomId("r102");
		code.setType(IQ.Type.SET);
		QRInvitationIQ join = new QRInvitationIQ();
		join.setAuthCode(((CreateAuthCodeIQ) ask(XmppConnection.getConnection(), code)).getSucceed());
		join.setUser("2002");
		join.setType(IQ.Type.SET);
		XMPPConnection zhaoliu = AppSession.client("2002", "phone");
		// The code join is refused with error code "5".
		assertEquals("5", ((QRInvitationIQ) ask(zhaoliu, join)).getErrorCode());
		XmppConnection.disconnect(zhaoliu);
		// Neither the invite nor the code join added anyone.
		assertEquals(3, MucRoomManager.getRoomUsers("r102").getUsers().size());
	}

	/**
	 * NATIVE graphics draw real pixels, so the code image can be read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theRoomQrCodeReadsBackWithTheAvatarOnIt() throws Exception {
		// 研发群's code for the app's own server address, a longer text than the stand-in's
		lorvilix.usion.app.UsionApplication.softManagerUrl = "http://softmanager.example:8182/";
		final QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class,
				new Intent(app, QRCodeActivity.class).putExtra("ftype", "1").putExtra("id", "r100")).setup().get();
		// The hint is shown once the code image is ready.
		await(() -> qr.findViewById(R.id.hint).getVisibility() == android.view.View.VISIBLE);
		android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) qr
				.findViewById(R.id.qr_image_view)).getDrawable()).getBitmap();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		// read as the app's scanner reads a frame (DecodeHandler)
		String text = new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
				new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
		assertTrue(text.contains("usionmrg/webs/qr?p="));
	}

	@Test
	public void aFileSentInTheRoomReachesAnotherMember() throws Exception {
		serviceStarted();
		MultiUserChatActivity chat = chat(room());
		XMPPConnection lisi = AppSession.client("1002", "phone");
		final MultiUserChat muc = new MultiUserChat(lisi, ChatUtils.toServiceJid(chat.roomJid));
		muc.join("李四/1002");
		java.io.File file = new java.io.File(app.getFilesDir(), "纪要.txt");
		java.nio.file.Files.write(file.toPath(), "会议纪要".getBytes("UTF-8"));
		// execute() runs the task the normal way, with its background and finishing steps.
		new SendFileTask(chat, file.getPath(), Msg.MSG_TYPE[3]).execute();
		final Message[] in = new Message[1];
		await(() -> {
			Message m = muc.pollMessage();
			// Messages without a file size, such as plain texts, are skipped until the file
			// arrives.
			in[0] = m != null && m.getFilesize() != null ? m : in[0];
			return in[0] != null;
		});
		assertEquals("纪要.txt", in[0].getBody());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void theRoomListCountsPeopleAndTakesInARoomAddedWhileOpen() throws Exception {
		serviceStarted();
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		await(() -> {
			boolean counted = false;
			for (RoomInfo info : list.rooms) {
				// The room named 全员群 must be listed with 4 people.
				counted |= "全员群".equals(info.getDescription()) && info.getMaxUsers() == 4;
			}
			return counted;
		});
		XMPPConnection lisi = AppSession.client("1002", "phone");
		roomOfLisi(lisi, "周会");
		// its row counts its three people
		await(() -> "周会".equals(list.rooms.get(0).getDescription()) && list.rooms.get(0).getMaxUsers() == 3
				&& (list.rooms.size() + "个群聊").equals(list.emptyView.getText().toString()));
		XmppConnection.disconnect(lisi);
	}

	/** The screen of this class that the app started next (it may start others meanwhile, such as a login notice). */
	static Intent started(Activity from, Class<?> type) throws Exception {
		// Drains started screens until one of the wanted class turns up; others, such as a login
		// notice, are dropped.
		final Intent[] found = new Intent[1];
		await(() -> {
			for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(from).getNextStartedActivity()) {
				// Screens with no component are skipped.
				found[0] = next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void aRoomMadeFromTheListCountsItsInviteesOnceItsChatOpens() throws Exception {
		serviceStarted();
		final MucRoomListActivity list = Robolectric.buildActivity(MucRoomListActivity.class,
				new Intent(app, MucRoomListActivity.class).putExtra("type", "ContactFragment")).setup().get();
		// The list's add button starts the contact picker, and picking leads on to the new room's
		// chat.
		list.findViewById(R.id.muc_btn_add).performClick();
		ContactsActivity pick = Robolectric.buildActivity(ContactsActivity.class, started(list, ContactsActivity.class)).setup().get();
		pick.findViewById(R.id.ib_search).performClick();
		shadowOf(pick).receiveResult(started(pick, FriendSearchActivity.class), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("checkedList", new ArrayList<String>(Arrays.asList("1002", "2001"))));
		pick.findViewById(R.id.btnConfirm).performClick();
		// Confirming creates the room and starts its chat, whose intent carries the room id.
		Intent chat = started(pick, MultiUserChatActivity.class);
		final String room = chat.getStringExtra(MultiUserChatActivity.ROOM_ID_EXTRA);
		// Opening the chat is what asks the room's member count.
		Robolectric.buildActivity(MultiUserChatActivity.class, chat).setup();
		// counted once the chat asks the room's number: the join counted only its maker
		await(() -> {
			boolean counted = false;
			for (RoomInfo info : list.rooms) {
				// Counted once the list shows 3 people: the maker and the two invitees.
				counted |= room.equals(info.getRoomName()) && info.getMaxUsers() == 3;
			}
			return counted;
		});
	}
}
