package lorvilix.usion.activity.muc.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import lorvilix.usion.activity.muc.packet.CheckRoomIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.activity.muc.packet.OwnerRoomsIQ;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Room service replies read back as the packet classes their senders cast them to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MucPacketsTest {

	static IQ iq(String xml) throws Exception {
		// loading the connection class registers the IQ providers
		Class.forName(XmppConnection.class.getName());
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader("<iq type='result' id='m1'>" + xml + "</iq>"));
		parser.next();
		return PacketParserUtils.parseIQ(parser, null);
	}

	static String muc(String type, String body) {
		return "<query xmlns='fd:muc:service'><action type='" + type + "'>" + body + "</action></query>";
	}

	@Test
	public void eachActionIsReadAsItsOwnPacket() throws Exception {
		assertEquals("r7@x", ((CreateRoomIQ) iq(muc("CreateRoom", "<result>r7@x</result><roomid>r7</roomid>"))).getResult());
		InvitationIQ full = (InvitationIQ) iq(muc("addusers", "<SUCCEED>false</SUCCEED><errorCode>5</errorCode>"
				+ "<error type='modify'>3</error><maxUsers>200</maxUsers>"));
		assertEquals("5", full.getErrorCode());
		assertEquals("200", full.getMaxUsers());
		RoomUsersIQ users = (RoomUsersIQ) iq(muc("roomusers", "<roomid>r7</roomid>"
				+ "<user jid='1002@h' nickname='李四' affiliation='owner' presence='true'/><user jid='2001@h' nickname='王五' affiliation='member' presence='false'/>"));
		assertEquals(2, users.getUsers().size());
		assertTrue(users.getUsers().get(0).isPresence());
		assertEquals("member", users.getUsers().get(1).getAffiliation());
		OwnerRoomsIQ rooms = (OwnerRoomsIQ) iq(muc("OwnerRooms", "<room><roomid>张三/1001</roomid><roomName>r7@x.h</roomName>"
				+ "<description>项目组</description><maxUsers>200</maxUsers></room>"));
		assertEquals("r7@x.h", rooms.getRooms().get(0).getRoomName());
		assertEquals(200, rooms.getRooms().get(0).getMaxUsers());
	}

	@Test
	public void anInvitePushAndTheVerifyService() throws Exception {
		MucInviteProvider.MucInviteIQ invite = (MucInviteProvider.MucInviteIQ) iq(muc("invite",
				"<roomid>r7@x.h</roomid><nickname>李四/1002</nickname>"));
		assertEquals("r7@x.h", invite.getRoomId());
		assertEquals("李四/1002", invite.getNickname());
		CheckRoomIQ check = (CheckRoomIQ) iq("<query xmlns='fd:muc:apply:verify:service'><action>check</action>"
				+ "<result>true</result><maxUsers>200</maxUsers><exceed>3</exceed></query>");
		assertEquals("3", check.getExceed());
	}
}
