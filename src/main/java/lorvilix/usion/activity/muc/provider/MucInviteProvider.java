/*
 * Turns one fd:muc:service query into a reply object in a single pass. Element text is gathered
 * into a map keyed by tag name, user elements into a RoomUsersIQ, and room elements into RoomInfo
 * entries of an OwnerRoomsIQ. After the closing query tag, the action type picks which object to
 * build from that collected state. Both list holders are built on every call but returned only for
 * their own action types.
 */
package lorvilix.usion.activity.muc.provider;

import java.io.IOException;
import java.util.HashMap;

import lorvilix.usion.activity.muc.packet.CreateAuthCodeIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.activity.muc.packet.MemberNumberIQ;
import lorvilix.usion.activity.muc.packet.MucSendFileIQ;
import lorvilix.usion.activity.muc.packet.OwnerRoomsIQ;
import lorvilix.usion.activity.muc.packet.QRInvitationIQ;
import lorvilix.usion.activity.muc.packet.RemoveUserIQ;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses fd:muc:service queries. A reply is built as the packet class of its action type, since
 * the senders cast the reply to their request class; any other action (the server's room invite)
 * becomes a MucInviteIQ with the room to join and the nickname to join under.
 */
public class MucInviteProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        String type = null;
        // Holds top-level element text by tag name, and a repeated tag keeps only its last value.
        // Children of an open room element go to that room instead, so a roomid inside a room
        // never lands here.
        HashMap<String, String> fields = new HashMap<String, String>();
        RoomUsersIQ roomUsers = new RoomUsersIQ();
        OwnerRoomsIQ ownerRooms = new OwnerRoomsIQ();
        RoomInfo room = null;
        String errorType = null;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("action".equals(name)) {
                    // Only the type attribute is read, not the text, so the parser steps into the
                    // action element and meets its children as separate tags.
                    type = parser.getAttributeValue(null, "type");
                } else if ("user".equals(name)) {
                    RoomUsersIQ.User user = new RoomUsersIQ.User();
                    user.setJid(parser.getAttributeValue(null, "jid"));
                    user.setNickname(parser.getAttributeValue(null, "nickname"));
                    user.setAffiliation(parser.getAttributeValue(null, "affiliation"));
                    // parseBoolean gives true only for "true" in any letter case; a missing
                    // attribute or "1" gives false.
                    user.setPresence(Boolean.parseBoolean(parser.getAttributeValue(null, "presence")));
                    // Takes the roomid seen so far, so a user listed before the roomid element
                    // gets null.
                    user.setRoomid(fields.get("roomid"));
                    roomUsers.addUser(user);
                } else if ("room".equals(name)) {
                    room = new RoomInfo();
                } else if ("error".equals(name)) {
                    errorType = parser.getAttributeValue(null, "type");
                    // The error's text is stored under "error", where the addusers branch reads it
                    // as the error text.
                    fields.put("error", parser.nextText());
                } else if (room != null) {
                    String text = parser.nextText();
                    if ("roomid".equals(name)) {
                        room.setRoomId(text);
                    } else if ("roomName".equals(name)) {
                        room.setRoomName(text);
                    } else if ("owner".equals(name)) {
                        room.setOwner(text);
                    } else if ("subject".equals(name)) {
                        room.setSubject(text);
                    } else if ("description".equals(name)) {
                        room.setDescription(text);
                    } else if ("maxUsers".equals(name)) {
                        try {
                            // " 50 " becomes 50 after the trim; an empty or non-numeric value
                            // becomes 0.
                            room.setMaxUsers(Integer.parseInt(text.trim()));
                        } catch (NumberFormatException e) {
                            room.setMaxUsers(0);
                        }
                    }
                } else if (!"query".equals(name)) {
                    fields.put(name, parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Closing a room commits it and clears room, so later tags go back to fields.
                if ("room".equals(parser.getName()) && room != null) {
                    ownerRooms.addRoom(room);
                    room = null;
                } else if ("query".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        // Without a type (no action tag) or with an unknown one, control falls through to the
        // MucInviteIQ at the end.
        if ("CreateRoom".equals(type)) {
            CreateRoomIQ iq = new CreateRoomIQ();
            // Prefers a result element and falls back to roomid; with neither, the result is null.
            iq.setResult(fields.containsKey("result") ? fields.get("result") : fields.get("roomid"));
            return iq;
        } else if ("addusers".equals(type)) {
            InvitationIQ iq = new InvitationIQ();
            iq.setRoomId(fields.get("roomid"));
            iq.setSucceed(fields.get("SUCCEED"));
            iq.setErrorCode(fields.get("errorCode"));
            iq.setErrorText(fields.get("error"));
            iq.setMaxUsers(fields.get("maxUsers"));
            return iq;
        } else if ("adduser".equals(type)) {
            QRInvitationIQ iq = new QRInvitationIQ();
            iq.setSucceed(fields.get("SUCCEED"));
            iq.setErrorCode(fields.get("errorCode"));
            iq.setErrorType(errorType);
            iq.setSubject(fields.get("subject"));
            iq.setRoomId(fields.get("roomid"));
            iq.setNickname(fields.get("nickname"));
            return iq;
        } else if ("createAuthCode".equals(type)) {
            CreateAuthCodeIQ iq = new CreateAuthCodeIQ();
            iq.setRoomId(fields.get("roomid"));
            iq.setSucceed(fields.get("SUCCEED"));
            return iq;
        } else if ("roomusers".equals(type)) {
            roomUsers.setRoomId(fields.get("roomid"));
            return roomUsers;
        } else if ("removeuser".equals(type)) {
            RemoveUserIQ iq = new RemoveUserIQ();
            iq.setSucceed(fields.get("SUCCEED"));
            return iq;
        } else if ("memberNumber".equals(type)) {
            MemberNumberIQ iq = new MemberNumberIQ();
            // The member count is read from the SUCCEED element, as a string.
            iq.setMemberNumber(fields.get("SUCCEED"));
            return iq;
        } else if ("OwnerRooms".equals(type)) {
            return ownerRooms;
        } else if ("sendfile".equals(type)) {
            MucSendFileIQ iq = new MucSendFileIQ();
            iq.setSucceed(fields.get("SUCCEED"));
            return iq;
        }
        // Only top-level roomid and nickname are kept; everything else gathered is discarded.
        MucInviteIQ iq = new MucInviteIQ();
        iq.roomId = fields.get("roomid");
        iq.nickname = fields.get("nickname");
        return iq;
    }

    /**
     * The server's invitation into a room: the room id (a bare id or a room JID) and the nickname
     * ("name/username") to join under.
     */
    public static class MucInviteIQ extends IQ {
        String roomId;
        String nickname;

        public final String getRoomId() {
            return roomId;
        }

        public final String getNickname() {
            return nickname;
        }

        @Override
        public String getChildElementXML() {
            // Each element is written only when its value is non-null, so an invite with neither
            // still yields the action element.
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:muc:service\"><action type=\"invite\">");
            if (roomId != null) {
                sb.append("<roomid>").append(roomId).append("</roomid>");
            }
            if (nickname != null) {
                sb.append("<nickname>").append(nickname).append("</nickname>");
            }
            sb.append("</action></query>");
            return sb.toString();
        }
    }
}
