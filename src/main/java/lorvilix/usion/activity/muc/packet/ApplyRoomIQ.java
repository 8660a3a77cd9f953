/*
 * Builds the payload of an IQ that sends an apply action in the fd:muc:apply:verify:service
 * namespace, carrying an optional room name, room id, result and a list of users. Callers fill the
 * fields through the setters, and getChildElementXML then writes an element only for each field
 * that is set. getResult returns whatever result was last stored.
 */
package lorvilix.usion.activity.muc.packet;

import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ApplyRoomIQ extends IQ {
    String roomName;
    String result;
    String roomId;
    ArrayList<String> users;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:apply:verify:service\">");
        sb.append("<action>apply</action>");
        if (roomName != null) {
            sb.append("<roomName>").append(StringUtils.escapeForXML(roomName)).append("</roomName>");
        }
        if (roomId != null) {
            sb.append("<roomid>").append(roomId).append("</roomid>");
        }
        if (result != null) {
            sb.append("<result>").append(result).append("</result>");
        }
        // users is read without a null check, so setUsers must be given a list before
        // serialization; an empty list adds no user elements. Each entry serves as the nickname
        // attribute and, through ChatUtils.toUserJid, as the id attribute, so a list of three
        // names yields three user elements.
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                String nicknmae = users.get(i);
                sb.append("<user id=\"")
                        .append(StringUtils.escapeForXML(ChatUtils.toUserJid(nicknmae)))
                        .append("\"");
                sb.append(" nickname=\"").append(StringUtils.escapeForXML(nicknmae)).append("\"></user>");
            }
        }

        sb.append("</query>");
        return sb.toString();
    }

    public final String getResult() {
        return result;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final void setUsers(ArrayList<String> value) {
        users = value;
    }

    public final void setResult(String value) {
        result = value;
    }

    public final void setRoomName(String value) {
        roomName = value;
    }
}
