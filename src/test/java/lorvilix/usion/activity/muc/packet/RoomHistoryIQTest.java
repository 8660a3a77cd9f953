package lorvilix.usion.activity.muc.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import lorvilix.usion.packet.ChatHistoryIQ;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** fd:im:chat:history replies: a room's is read back as the RoomHistoryIQ the group chat casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomHistoryIQTest {

	static IQ reply(String body) throws Exception {
		// loading the connection class registers the IQ providers
		Class.forName(XmppConnection.class.getName());
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader("<iq type='result' id='h1'><query xmlns='fd:im:chat:history'>" + body + "</query></iq>"));
		parser.next();
		return PacketParserUtils.parseIQ(parser, null);
	}

	@Test
	public void aRoomsHistoryReplyIsARoomHistoryIQAndAChatsIsNot() throws Exception {
		RoomHistoryIQ room = (RoomHistoryIQ) reply("<result>true</result><size>4</size><roomJID>r7@x.h</roomJID>");
		assertTrue(room.isEnabled());
		assertEquals(4, room.getCount());
		assertFalse(((RoomHistoryIQ) reply("<result>false</result><size>0</size><roomJID>r7@x.h</roomJID>")).isEnabled());
		assertTrue(reply("<result>true</result><size>0</size>") instanceof ChatHistoryIQ);
	}
}
