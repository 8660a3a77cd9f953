package lorvilix.usion.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Platform notices and revokes as the connection reads them off a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformExtensionProviderTest {

	private static Message message(String xml) throws Exception {
		Class.forName(XmppConnection.class.getName(), true, XmppConnection.class.getClassLoader());
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		parser.next();
		return (Message) PacketParserUtils.parseMessage(parser);
	}

	@Test
	public void mailAndTaskNoticesGetTheirItemKinds() throws Exception {
		Message mail = message("<message from='x' id='m1'><body>b</body><x xmlns='fd:im:usion:platform'>"
				+ "<platformId>e0000003</platformId><item><type>personalMail</type><eventType>0</eventType>"
				+ "<data>{\"OperateSign\":3,\"ids\":[\"7\"]}</data></item></x></message>");
		PlatformExtension ext = (PlatformExtension) mail.getExtension("fd:im:usion:platform");
		assertTrue(ext.item instanceof DataItem);
		assertEquals("personalMail", ext.item.type);
		assertEquals("{\"OperateSign\":3,\"ids\":[\"7\"]}", ((DataItem) ext.item).data);

		Message task = message("<message from='x' id='m2'><x xmlns='fd:im:usion:platform'>"
				+ "<platformId>e0000004</platformId><item><type>task</type><eventType>1</eventType>"
				+ "<task>{\"flowid\":\"F9\",\"operate\":\"4\"}</task></item></x></message>");
		TaskItem item = (TaskItem) ((PlatformExtension) task.getExtension("fd:im:usion:platform")).item;
		assertEquals("1", item.eventType);
		assertEquals("F9", item.task.getFlowid());
		assertEquals("4", item.task.getOperate());
	}

	@Test
	public void aSentRevokeReadsBackWithItsMessageId() throws Exception {
		ProviderManager.getInstance().addExtensionProvider(Revoke.ELEMENT, Revoke.NAMESPACE, new Revoke.Provider());
		Message sent = new Message("a@b", Message.Type.chat);
		sent.addExtension(new Revoke("ID-1"));
		Message read = message(sent.toXML());
		assertEquals("ID-1", ((Revoke) read.getExtension("revoke", "fd:im:revoke")).getId());
	}
}
