package lorvilix.usion.xmppmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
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

/** XmppService on the saved account, against the stand-in XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

	static StubServer server;
	Application app;
	ServiceController<XmppService> service;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.shared();
		server.applySystemProperties();
	}

	@Before
	public void startService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "zhangsan")
				.putString("PWD", CryptoUtils.encryptDesHex("123456", UsionApplication.deviceId))
				.putBoolean("AUTOLOGIN", true).commit();
		XmppConnection.closeConnection();
		service = Robolectric.buildService(XmppService.class).create().startCommand(0, 1);
		awaitBroadcast(XmppService.ACTION_CONNECTION_CONNECTED, 1);
	}

	@After
	public void stopService() {
		service.destroy();
	}

	/** Runs the main looper until action has been broadcast count times. */
	private Intent awaitBroadcast(String action, int count) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			Intent last = null;
			int seen = 0;
			for (Intent intent : sent) {
				if (action.equals(intent.getAction())) {
					seen++;
					last = intent;
				}
			}
			if (seen >= count) {
				return last;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + action + " x" + count);
	}

	private static XMPPConnection lisi() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), server.domain());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection li = new XMPPConnection(config);
		li.connect();
		li.login("lisi", "123456", "phone");
		return li;
	}

	@Test
	public void rosterIsSavedAndPresenceUpdatesTheFriend() throws Exception {
		ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
		awaitBroadcast(XmppService.ACTION_CHAT_FRIEND_ADDED, 1);
		assertEquals("研发部", db.getFriend("lisi").getGroup());
		assertEquals(0, db.getFriendStatus("lisi@" + server.domain()));

		XMPPConnection li = lisi();
		int status = 0;
		for (int i = 0; i < 100 && status != 1; i++) {
			Thread.sleep(50);
			status = db.getFriendStatus("lisi@" + server.domain());
		}
		li.disconnect();
		assertEquals(1, status);
	}

	@Test
	public void chatMessageIsStoredAndBroadcast() throws Exception {
		XMPPConnection li = lisi();
		String me = "zhangsan@" + server.domain();
		Message message = new Message(me, Message.Type.chat);
		message.setBody("下午开会");
		message.setFollow("{\"type\":\"chat\",\"fromname\":\"李四\",\"realFrom\":\"lisi@" + server.domain() + "\"}");
		li.sendPacket(message);
		try {
			Msg received = (Msg) awaitBroadcast(XmppService.ACTION_CHAT_RECEIVED_MESSAGE, 1).getSerializableExtra("msg");
			assertEquals(message.getPacketID(), received.getMessageID());
			ChatDatabase db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
			assertNotNull(db.getMessageByMessageId(message.getPacketID()));
		} finally {
			li.disconnect();
		}
	}
}
