/*
 * Runs XmppService under Robolectric against the shared StubServer, signed in as user 1001 through
 * saved auto-login preferences, and checks its jobs end to end. These cover connecting and
 * reconnecting, receipts, roster and presence, chat and room messages, offline counts and platform
 * notices, avatars, and file downloads. Each test starts the service afresh and waits for the
 * connected broadcast, then drives it with plain Smack clients from AppSession or with broadcasts.
 * It polls with await, which idles the main looper while the service's threads work. The static
 * XmppConnection.connection is shared with the service, so tests read and close it directly.
 */
package lorvilix.usion.xmppmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import lorvilix.usion.R;
import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;
import stubserver.TaskAnswers;

/** XmppService jobs: the service started as the app starts it, 1001 (张三)'s saved account, the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class XmppServiceJobsTest {
	/**
	 * StubServer.shared() returns the same instance to every test class, so store contents can
	 * carry over between tests.
	 */
	static StubServer server;
	Application app;
	ServiceController<XmppService> service;
	/**
	 * Opened on me + ".db", the file the service's rows are read back from in these tests.
	 */
	ChatDatabase db;
	String me;

	@BeforeClass
	public static void servers() throws Exception {
		server = StubServer.shared();
	}

	@Before
	public void startService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The password is stored as DES hex keyed by the device id, and AUTOLOGIN is set, so the
		// service can sign in without any screen.
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "1001")
				.putString("NAME", "张三").putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId))
				.putBoolean("AUTOLOGIN", true).commit();
		me = server.jid("1001");
		db = new ChatDatabase(app, me + ".db");
		// Created, then started with start id 1 as the system would. The first connected broadcast
		// is the sign that login finished.
		service = Robolectric.buildService(XmppService.class).create().startCommand(0, 1);
		awaitBroadcast(XmppService.ACTION_CONNECTION_CONNECTED, 1);
	}

	@After
	public void stopService() {
		// Each test builds its own service, so this one is destroyed before the next test.
		service.destroy();
	}

	/**
	 * Runs the main looper until done holds, for up to 45 s: a login can first close connections
	 * that the last session's background tasks dialled again once it was closed, and each close
	 * may take 5 s (XmppConnection.disconnect).
	 */
	static void await(Callable<Boolean> done) throws Exception {
		// 900 rounds of a 50 ms sleep give the 45 s limit. held keeps the last result, so done is
		// not called again for the assertion.
		boolean held = false;
		for (int i = 0; i < 900 && !(held = done.call()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(held);
	}

	/** The last intent broadcast with action, once it has gone out count times. */
	Intent awaitBroadcast(final String action, final int count) throws Exception {
		// The one-slot array lets the anonymous Callable hand the matching intent back.
		final Intent[] last = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				int seen = 0;
				// a copy: the service's threads keep broadcasting meanwhile
				for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
					if (action.equals(intent.getAction())) {
						seen++;
						last[0] = intent;
					}
				}
				// Counts all matching broadcasts recorded so far, so count is cumulative: after a
				// second start, a test waits for 2 connected broadcasts, not 1.
				return seen >= count;
			}
		});
		return last[0];
	}

	/** A text as the app's chat screen sends it (SendChatMessageTask): its fields as attributes. */
	static Message text(String to, String body) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(body);
		// realFrom, messageType and fromname are set as the chat screen sets them; fromname is the
		// name the conversation is later titled with.
		message.setRealFrom(server.jid("1002"));
		message.setMessageType(Msg.MSG_TYPE[2]);
		message.setFromname("李四");
		// Asks for a delivery receipt, as the app's own texts do.
		DeliveryReceiptManager.addDeliveryReceiptRequest(message);
		return message;
	}

	@Test
	public void job3_connectsThenReconnectsAfterADropAndGivesWayOnAConflict() throws Exception {
		// The connection the service opened in startService.
		final XMPPConnection first = XmppConnection.connection;
		assertTrue(first.isAuthenticated());
		// the network is up (the receiver's check runs on a thread of its own)
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Gives the receiver's own thread time to see the network up before the socket is broken.
		Thread.sleep(500);
		// the socket breaks: the service logs in again and asks to be started again
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(first)).close();
		// Closing the socket from outside counts as a drop; the service answers by asking to be
		// started again, and that request is caught as the next started service.
		final Intent[] restart = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				restart[0] = shadowOf(app).getNextStartedService();
				return restart[0] != null && XmppService.class.getName().equals(restart[0].getComponent().getClassName());
			}
		});
		// Delivers the restart intent as start id 2, so the connected broadcast must now have gone
		// out twice.
		service.withIntent(restart[0]).startCommand(0, 2);
		awaitBroadcast(XmppService.ACTION_CONNECTION_CONNECTED, 2);
		// The reference check shows a new connection object was opened rather than the old one
		// being reused.
		assertTrue(XmppConnection.connection != first && XmppConnection.connection.isAuthenticated());
		// the reconnection is reported to the feedback server
		assertTrue(server.store().list("feedback").toString().contains("usion-android:重连成功"));

		// the account logs in as "phone" somewhere else: the app opens its home screen with the conflict notice
		XMPPConnection other = stubserver.AppSession.client("1001", "phone");
		final Intent[] opened = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The loop keeps polling until some activity has been started after the second
				// login.
				opened[0] = shadowOf(app).getNextStartedActivity();
				return opened[0] != null;
			}
		});
		// The other session is closed before the assertions, so a failure does not leave it signed
		// in for later tests.
		XmppConnection.disconnect(other);
		assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
		assertTrue(opened[0].getBooleanExtra("conflict", false));
	}

	@Test
	public void job3_aSecondStartOnTheSameConnectionHandlesEachReceiptOnce() throws Exception {
		// A second start command on the live connection. With the single receipt below, a second
		// broadcast for it would show up as two status updates.
		service.startCommand(0, 2);
		awaitBroadcast(XmppService.ACTION_CONNECTION_CONNECTED, 2);
		Msg out = new Msg(me, "好的", System.currentTimeMillis(), Msg.FROM_TYPE[1], Msg.MSG_TYPE[2], Msg.TYPE[0]);
		out.setMessageID("OUT-2");
		// Saved as the chat screen saves it, so the receipt finds a row with messageID OUT-2.
		db.saveMessage(out, "1002");
		XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		Message ack = new Message(me);
		ack.addExtension(new DeliveryReceipt("OUT-2"));
		lisi.sendPacket(ack);
		// the service's listeners take packets in order: once the text is in, the receipt was handled
		lisi.sendPacket(text(me, "收到"));
		awaitBroadcast(XmppService.ACTION_CHAT_RECEIVED_MESSAGE, 1);
		XmppConnection.disconnect(lisi);
		// Counts status updates across every broadcast so far; exactly one means the single
		// receipt was handled once despite the two starts.
		int updates = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			updates += XmppService.ACTION_CHAT_MESSAGE_STATUS_UPDATE.equals(intent.getAction()) ? 1 : 0;
		}
		assertEquals(1, updates);
	}

	@Test
	public void job4_rosterAndGroupsAreSavedAndPresenceUpdatesTheFriend() throws Exception {
		// Roster arrival is signalled by ACTION_CHAT_FRIEND_ADDED. The server's roster places 1002
		// in group 研发部, and the friend starts offline with status 0.
		awaitBroadcast(XmppService.ACTION_CHAT_FRIEND_ADDED, 1);
		assertEquals("研发部", db.getFriend("1002").getGroup());
		assertEquals(0, db.getFriendStatus(server.jid("1002")));
		XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		// Signing 1002 in sends presence, which the service records as status 1.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return db.getFriendStatus(server.jid("1002")) == 1;
			}
		});
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void job5_chatAndRoomTextsAreStoredReceiptsMarkSentRowsAndARevokeTakesOneBack() throws Exception {
		XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		Message sent = text(me, "下午开会");
		lisi.sendPacket(sent);
		Msg in = (Msg) awaitBroadcast(XmppService.ACTION_CHAT_RECEIVED_MESSAGE, 1).getSerializableExtra("msg");
		assertEquals("下午开会", in.getMsg());
		// The row is keyed by the packet id Smack assigned. For a received text, receiver is the
		// bare user 1002, from is FROM_TYPE[0] and status is STATUS[0].
		Msg row = db.getMessageByMessageId(sent.getPacketID());
		assertEquals("1002", row.getReceiver());
		assertEquals(Msg.FROM_TYPE[0], row.getFrom());
		assertEquals(Msg.MSG_TYPE[2], row.getMsgType());
		assertEquals(Msg.STATUS[0], row.getStatus());
		// the conversation is titled with the sender's name
		Object title = null;
		for (java.util.Map<String, Object> talk : db.getRecentList()) {
			// Keeps the fromname of the recent-list entry whose jid starts with 1002; if several
			// match, the last one wins.
			title = talk.get("jid").toString().startsWith("1002") ? talk.get("fromname") : title;
		}
		assertEquals("李四", title);

		// 1001 (张三)'s own message, saved as the chat screen saves it, is acknowledged by 1002 (李四)
		Msg out = new Msg(me, "好的", System.currentTimeMillis(), Msg.FROM_TYPE[1], Msg.MSG_TYPE[2], Msg.TYPE[0]);
		out.setMessageID("OUT-1");
		db.saveMessage(out, "1002");
		// A receipt naming OUT-1 moves that row to STATUS[4] and is broadcast with its messageID.
		Message ack = new Message(me);
		ack.addExtension(new DeliveryReceipt("OUT-1"));
		lisi.sendPacket(ack);
		assertEquals("OUT-1", awaitBroadcast(XmppService.ACTION_CHAT_MESSAGE_STATUS_UPDATE, 1).getStringExtra("messageID"));
		assertEquals(Msg.STATUS[4], db.getMessageByMessageId("OUT-1").getStatus());
		assertEquals("1002", db.getMessageByMessageId("OUT-1").getReceiver());

		// 1002 (李四) takes his text back
		Message revoke = new Message(me, Message.Type.chat);
		revoke.setFromname("李四");
		// Revoke carries the packet id of the earlier text. The row is then marked STATUS[6] and
		// stays in the database.
		revoke.addExtension(new Revoke(sent.getPacketID()));
		lisi.sendPacket(revoke);
		assertEquals(sent.getPacketID(), awaitBroadcast(XmppService.ACTION_REVOKE, 1).getStringExtra("messageID"));
		assertEquals(Msg.STATUS[6], db.getMessageByMessageId(sent.getPacketID()).getStatus());

		// a text in the room r100, once the service has joined it
		final MultiUserChat room = new MultiUserChat(lisi, server.roomJid("r100"));
		room.join("1002");
		// The service joins r100 by itself after login. Waiting for two occupants makes sure it is
		// in the room before the text goes out, so it does not miss the message.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return room.getOccupantsCount() >= 2;
			}
		});
		Message roomText = new Message(server.roomJid("r100"), Message.Type.groupchat);
		roomText.setBody("周会改到三点");
		roomText.setRealFrom(server.jid("1002"));
		roomText.setMessageType(Msg.MSG_TYPE[2]);
		room.sendMessage(roomText);
		// Room texts arrive under ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE, and the stored row's
		// receiver is the room's bare name r100.
		Msg inRoom = (Msg) awaitBroadcast(XmppService.ACTION_GROUPCHAT_RECEIVED_HISTROY_MESSAGE, 1).getSerializableExtra("msg");
		assertEquals("周会改到三点", inRoom.getMsg());
		assertEquals("r100", db.getMessageByMessageId(roomText.getPacketID()).getReceiver());
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void job5_aRoomFileArrivesOnANewConnection() throws Exception {
		// Drops the service's connection first, so the next start command opens a new one, shown
		// by a second connected broadcast.
		XmppConnection.closeConnection();
		service.startCommand(0, 2);
		awaitBroadcast(XmppService.ACTION_CONNECTION_CONNECTED, 2);
		XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		MultiUserChat room = new MultiUserChat(lisi, server.roomJid("r100"));
		room.join("1002");
		final Message file = new Message(server.roomJid("r100"), Message.Type.groupchat);
		file.setBody("周报.txt");
		file.setFilesize("5");
		file.setRealFrom(server.jid("1002"));
		// follow is a JSON string whose messageType marks the room message as a file.
		file.setFollow("{\"messageType\":\"" + Msg.MSG_TYPE[3] + "\",\"filename\":\"周报.txt\"}");
		room.sendMessage(file);
		// Only the stored row is checked, found by the packet id; no broadcast is awaited.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return db.getMessageByMessageId(file.getPacketID()) != null;
			}
		});
		XmppConnection.disconnect(lisi);
	}

	@Test
	public void job6_offlineCountsAndMailAndTaskNoticesAreStored() throws Exception {
		// The offline counts and their processed flags live in the preferences file named by the
		// user's jid.
		final android.content.SharedPreferences prefs = app.getSharedPreferences(me, Context.MODE_PRIVATE);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getBoolean("processOfflineTaskCount", false) && prefs.getBoolean("processOfflineMailCount", false);
			}
		});
		// The recent-list count for task rows, TYPE[3], must equal the stored taskCount.
		assertEquals(prefs.getInt("taskCount", -1), db.getRecentNum(Msg.TYPE[3]));

		// deliver pushes a platform message built by TaskAnswers to 1001. A personalMail one is
		// stored as TYPE[2] and broadcast as ACTION_MAIL_MESSAGE.
		server.deliver(TaskAnswers.platformMessage(server, "1001", "e0000003", "personalMail", "1", "周报",
				"readMail", "{\"mailId\":\"m90\",\"mailTitle\":\"周报\",\"fromName\":\"李四\"}"));
		Msg mail = (Msg) awaitBroadcast(XmppService.ACTION_MAIL_MESSAGE, 1).getSerializableExtra("msg");
		assertEquals(Msg.TYPE[2], db.getMessageByMessageId(mail.getMessageID()).getType());

		server.deliver(TaskAnswers.platformMessage(server, "1001", "e0000004", "task", "1", "请假审批",
				"task", "{\"flowid\":\"F90\",\"caption\":\"请假审批\",\"operate\":\"0\"}"));
		Msg task = (Msg) awaitBroadcast(XmppService.ACTION_TASK_MESSAGE, 1).getSerializableExtra("msg");
		// The task notice's JSON fields end up in the row's text, so its flow id F90 appears
		// there.
		assertTrue(db.getMessageByMessageId(task.getMessageID()).getMsg().contains("F90"));
	}

	@Test
	public void job7_ownAvatarIsChangedThenLoadedFromTheVCardOnceTheCheckSaysItIsStale() throws Exception {
		File png = new File(app.getCacheDir(), "me.png");
		FileOutputStream out = new FileOutputStream(png);
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The stored hash starts at "old", so after the change the check finds the avatar stale.
		db.saveAvatarHash(me, "old");
		// changeAvatar publishes the PNG on the connection; loadAvatar then finds the hash differs
		// from the stored one and fetches the image again.
		XmppService.changeAvatar(XmppConnection.getConnection(), png);
		XmppService.loadAvatar(app, me);
		awaitBroadcast(XmppService.ACTION_AVATAR_UPDATE, 1);
		String hash = db.getAvatarHash(me);
		assertTrue(!"old".equals(hash));
		// The new image is cached on disk under cacheDir + jid + hash, and in memory under jid +
		// hash.
		assertTrue(new File(UsionApplication.cacheDir + me + hash).exists());
		assertNotNull(XmppService.memoryCache.get(me + hash));
	}

	/** 1002 (李四)'s document as the server dispatches an uploaded one: size, URL and fields as attributes, the fields as follow. */
	String receiveFile(String name, String fileId, int size) throws Exception {
		// Sent from a separate client of 1002 that is closed once the service broadcasts the
		// message, so each call stands alone.
		XMPPConnection lisi = stubserver.AppSession.client("1002", "phone");
		Message file = new Message(me, Message.Type.chat);
		file.setBody(name);
		file.setFilesize(String.valueOf(size));
		// The url points at the test server's download endpoint for fileId, which the later
		// download fetches from.
		file.setUrl(server.httpUrl() + "im/file/download?id=" + fileId);
		file.setMessageType(Msg.MSG_TYPE[3]);
		file.setFollow("{\"messageType\":\"" + Msg.MSG_TYPE[3] + "\",\"filename\":\"" + name + "\"}");
		lisi.sendPacket(file);
		awaitBroadcast(XmppService.ACTION_CHAT_RECEIVED_MESSAGE, 1);
		XmppConnection.disconnect(lisi);
		// The packet id is the key the service stores the row under.
		return file.getPacketID();
	}

	/** The chat with 1002 (李四), opened as the contact list opens it. */
	ListView chatWithLisi() {
		String peer = server.jid("1002");
		// Launched with the extras the contact list passes: user and jid hold the full jid, name
		// the bare user, and nick the display name.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
				.putExtra("user", peer).putExtra("jid", peer).putExtra("name", "1002").putExtra("nick", "李四")).setup().get();
		return (ListView) chat.findViewById(R.id.formclient_listview);
	}

	@Test
	public void job8_aReceivedFileTappedInTheChatIsDownloadedWithItsProgressAndStoredUnderItsName() throws Exception {
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 7);
		String id = server.store().putFileBytes(null, "周报.txt", data).get("id").getAsString();
		String messageId = receiveFile("周报.txt", id, data.length);
		ListView list = chatWithLisi();
		// The received file is the newest item, the last in the adapter.
		int row = list.getAdapter().getCount() - 1;
		assertEquals("周报.txt", ((Msg) list.getAdapter().getItem(row)).getMsg());
		// Tapping the content of a received file row starts its download.
		list.getAdapter().getView(row, null, list).findViewById(R.id.ll_chat_content).performClick();
		Msg done = (Msg) awaitBroadcast(XmppService.ACTION_CHAT_FILE_STATUS_UPDATE, 1).getSerializableExtra("msg");
		assertEquals(Msg.STATUS[0], done.getStatus());
		assertEquals(100.0, done.getProgress(), 0);
		// The file is stored under the name from the message body, and its bytes must match what
		// the store holds.
		assertTrue(done.getFilePath().endsWith("周报.txt"));
		assertTrue(Arrays.equals(data, Files.readAllBytes(new File(done.getFilePath()).toPath())));
		assertEquals(Msg.STATUS[0], db.getMessageByMessageId(messageId).getStatus());
	}

	@Test
	public void job8_aFailedDownloadIsMarkedFailedAndItsRetryMarkFetchesTheFileAgain() throws Exception {
		// LATE-1 is not in the store yet, so the first download fails.
		String messageId = receiveFile("late.txt", "LATE-1", 5);
		ListView list = chatWithLisi();
		int row = list.getAdapter().getCount() - 1;
		list.getAdapter().getView(row, null, list).findViewById(R.id.ll_chat_content).performClick();
		assertEquals(Msg.STATUS[2], ((Msg) awaitBroadcast(XmppService.ACTION_CHAT_FILE_STATUS_UPDATE, 1)
				.getSerializableExtra("msg")).getStatus());
		// the file reaches the server; the failed row's retry mark asks the service to download it again
		server.store().putFileBytes("LATE-1", "late.txt", "hello".getBytes("UTF-8"));
		// The screen is rebuilt, so the row shows the failed status now held in the database.
		list = chatWithLisi();
		View failed = list.getAdapter().getView(row, null, list);
		assertEquals("下载失败", ((TextView) failed.findViewById(R.id.tv_file_status)).getText().toString());
		// iv_send_error is the retry mark shown on the failed row.
		failed.findViewById(R.id.iv_send_error).performClick();
		// Waits for the failure update plus at least two more from the retry.
		awaitBroadcast(XmppService.ACTION_CHAT_FILE_STATUS_UPDATE, 3);
		// Then waits for the database row itself to reach STATUS[0], since the broadcasts alone do
		// not prove the row was updated.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return Msg.STATUS[0].equals(db.getMessageByMessageId(messageId).getStatus());
			}
		});
		assertEquals("hello", new String(Files.readAllBytes(new File(db.getMessageByMessageId(messageId).getFilePath()).toPath()), "UTF-8"));
	}

	@Test
	public void job8_aTechniqueFileIsDownloadedWhole() throws Exception {
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 5);
		String id = server.store().putFileBytes(null, "log.txt", data).get("id").getAsString();
		// Built by hand as a received file from the technique account, at STATUS[3], with its
		// target path in the cache directory.
		Msg m = new Msg();
		m.setMessageID("TECHFILE-1");
		// The sender is a session id at the technique account.
		m.setSender("SESS12@" + ChatUtils.getTechniqueAccount());
		m.setFrom(Msg.FROM_TYPE[0]);
		m.setType(Msg.TYPE[7]);
		m.setMsgType(Msg.MSG_TYPE[3]);
		m.setStatus(Msg.STATUS[3]);
		m.setFileUrl(server.httpUrl() + "im/file/download?id=" + id);
		m.setFilePath(new File(app.getCacheDir(), "log.txt").getPath());
		m.setFileSize(data.length);
		// Stored with saveTechniqueMessage under session SESS12, and read back later with
		// getTechniqueMessageByMessageId.
		db.saveTechniqueMessage(m, "SESS12");
		// The download is requested by broadcasting ACTION_TECH_FILE_DOWNLOAD with the Msg, not by
		// tapping a chat row.
		app.sendBroadcast(new Intent(XmppService.ACTION_TECH_FILE_DOWNLOAD).putExtra("msg", m));
		// Waits for at least three file status updates before checking the row and all 3000 bytes.
		awaitBroadcast(XmppService.ACTION_CHAT_FILE_STATUS_UPDATE, 3);
		assertEquals(Msg.STATUS[0], db.getTechniqueMessageByMessageId("TECHFILE-1").getStatus());
		assertTrue(Arrays.equals(data, Files.readAllBytes(new File(m.getFilePath()).toPath())));
	}
}
