package lorvilix.usion.xmppmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.provider.LoginProvider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Stanzas as the server sends them, read the way the connection reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmppConnectionTest {

	@Before
	public void register() {
		XmppConnection.registerProviders();
	}

	private static XmlPullParser parserAt(String xml) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		parser.next();
		return parser;
	}

	private static IQ iq(String xml) throws Exception {
		return PacketParserUtils.parseIQ(parserAt(xml), null);
	}

	@Test
	public void repliesOfTheAppNamespacesReachTheirProviders() throws Exception {
		ReturnMessageIQ task = (ReturnMessageIQ) iq("<iq type='result' id='t1'><query xmlns='fd:im:task:center'>"
				+ "<result>true</result><response><![CDATA[{\"result\":[{\"a\":\"<b>\"}]}]]></response>"
				+ "<errorMessage></errorMessage></query></iq>");
		assertEquals("t1", task.getPacketID());
		assertEquals("true", task.results.get("result"));
		assertEquals("{\"result\":[{\"a\":\"<b>\"}]}", task.results.get("response"));
		assertEquals("", task.results.get("errorMessage"));

		ReturnMessageIQ favor = (ReturnMessageIQ) iq("<iq type='result' id='f1'>"
				+ "<query xmlns='fd:im:platform:favor:query'><favored>true</favored></query></iq>");
		assertEquals("true", favor.results.get("favored"));

		LoginProvider.LoginRevIQ login = (LoginProvider.LoginRevIQ) iq("<iq type='result' id='l1'>"
				+ "<query xmlns='fd:im:loginInfo'><message></message><cookies>[]</cookies></query></iq>");
		assertEquals("l1", login.getPacketID());

		assertTrue(iq("<iq type='result' id='u1'><query xmlns='fd:im:file:upload'><result>true</result></query></iq>")
				instanceof FileUploadProvider.FileUploadRevIQ);
	}

	@Test
	public void customMessageFieldsSurviveTheWire() throws Exception {
		Message sent = new Message("bob@softmanager.corp.example", Message.Type.chat);
		sent.setBody("hi & bye");
		sent.setRealFrom("alice@softmanager.corp.example");
		sent.setFromname("Alice");
		sent.setMessageType("file");
		sent.setFilesize("2048");
		sent.setUrl("http://h/f?a=1&b=2");
		sent.setOrginalTo("carol@softmanager.corp.example");
		sent.setFollow("{\"messageType\":\"file\",\"fromname\":\"A\"}");
		sent.setPostnum("7");
		DeliveryReceiptManager.addDeliveryReceiptRequest(sent);

		Message got = (Message) PacketParserUtils.parseMessage(parserAt(sent.toXML()));
		assertEquals(Message.Type.chat, got.getType());
		assertEquals("hi & bye", got.getBody());
		assertEquals("alice@softmanager.corp.example", got.getRealFrom());
		assertEquals("Alice", got.getFromname());
		assertEquals("file", got.getMessageType());
		assertEquals("2048", got.getFilesize());
		assertEquals("http://h/f?a=1&b=2", got.getUrl());
		assertEquals("carol@softmanager.corp.example", got.getOrginalTo());
		assertEquals("{\"messageType\":\"file\",\"fromname\":\"A\"}", got.getFollow());
		assertEquals("7", got.getPostnum());
		assertNull(got.getQuaereId());
		assertNotNull(got.getExtension("request", DeliveryReceipt.NAMESPACE));
	}

	@Test
	public void receiptsAndHistoryMarksAreRead() throws Exception {
		Message receipt = (Message) PacketParserUtils.parseMessage(parserAt("<message from='bob@h/phone' id='r1'>"
				+ "<received xmlns='urn:xmpp:receipts' id='m42'/></message>"));
		assertEquals("m42", ((DeliveryReceipt) receipt.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE)).getId());

		Message history = (Message) PacketParserUtils.parseMessage(parserAt("<message type='chat' id='h1'><body>x</body>"
				+ "<delay xmlns='urn:xmpp:delay' stamp='2026-01-02T03:04:05Z' history='true'/></message>"));
		DelayInfo delay = (DelayInfo) history.getExtension("delay", "urn:xmpp:delay");
		assertEquals("true", delay.getHistory());
		assertEquals(1767323045000L, delay.getStamp().getTime());

		Message offline = (Message) PacketParserUtils.parseMessage(parserAt("<message type='chat' id='o1'><body>x</body>"
				+ "<delay xmlns='urn:xmpp:delay' stamp='2026-01-02T03:04:05Z'/></message>"));
		assertNull(((DelayInfo) offline.getExtension("delay", "urn:xmpp:delay")).getHistory());
	}
}
