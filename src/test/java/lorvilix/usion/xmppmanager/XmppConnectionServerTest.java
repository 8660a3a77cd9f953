package lorvilix.usion.xmppmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The app's connection against the stand-in XMPP server, pointed at it by the usion.xmpp.* setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmppConnectionServerTest {

	static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.startForTests();
		server.applySystemProperties();
	}

	@AfterClass
	public static void stop() {
		XmppConnection.closeConnection();
		server.stop();
	}

	private static XMPPConnection login(String user) throws Exception {
		// A rare login against the stand-in server loses the stream restart after SASL (see
		// StubServerTest), so a failed login is tried once more on a fresh connection, as the
		// service's reconnection would.
		for (int attempt = 1;; attempt++) {
			XmppConnection.closeConnection();
			XMPPConnection connection = XmppConnection.getConnection();
			try {
				connection.login(user, "123456", "phone");
				return connection;
			} catch (XMPPException e) {
				if (attempt == 2) {
					throw e;
				}
			}
		}
	}

	@Test
	public void logsInAgainOnAFreshConnectionAndReadsRosterAndReplies() throws Exception {
		XMPPConnection first = login("1001");
		assertTrue(first.isAuthenticated());
		XMPPConnection second = login("1001");
		assertTrue(second != first && !first.isConnected() && second.isAuthenticated());

		Roster roster = second.getRoster();
		assertNotNull(roster.getGroup("研发部"));
		assertTrue(roster.getEntryCount() > 0);

		TaskCenterIQ tasks = new TaskCenterIQ();
		tasks.setType(IQ.Type.GET);
		tasks.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_GETTASK);
		PacketCollector collector = second.createPacketCollector(new PacketIDFilter(tasks.getPacketID()));
		second.sendPacket(tasks);
		ReturnMessageIQ reply = (ReturnMessageIQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		assertEquals("true", reply.results.get("result"));
	}

	@Test
	public void chatFieldsArriveAndTheReceiverAcknowledges() throws Exception {
		XMPPConnection zhang = login("1001");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), server.domain());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection li = new XMPPConnection(config);
		li.connect();
		li.login("1002", "123456", "phone");
		DeliveryReceiptManager.getInstanceFor(li);
		PacketCollector inbox = li.createPacketCollector(new PacketTypeFilter(Message.class));
		PacketCollector receipts = zhang.createPacketCollector(new PacketExtensionFilter(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE));

		Message message = new Message("1002@" + server.domain(), Message.Type.chat);
		message.setBody("report.pdf");
		message.setFromname("张三");
		message.setFilesize("2048");
		message.setUrl("http://files.example/f?id=1&v=2");
		message.setFollow("{\"messageType\":\"file\",\"fromname\":\"张三\"}");
		DeliveryReceiptManager.addDeliveryReceiptRequest(message);
		zhang.sendPacket(message);

		Message got = (Message) inbox.nextResult(SmackConfiguration.getPacketReplyTimeout());
		assertEquals("张三", got.getFromname());
		assertEquals("2048", got.getFilesize());
		assertEquals("http://files.example/f?id=1&v=2", got.getUrl());
		assertEquals("{\"messageType\":\"file\",\"fromname\":\"张三\"}", got.getFollow());
		Message ack = (Message) receipts.nextResult(SmackConfiguration.getPacketReplyTimeout());
		assertEquals(message.getPacketID(), ((DeliveryReceipt) ack.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE)).getId());
		XmppConnection.disconnect(li);
	}
}
