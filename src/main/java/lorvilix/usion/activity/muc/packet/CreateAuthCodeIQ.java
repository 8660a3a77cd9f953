/*
 * Requests an auth code for a room with a createAuthCode action under fd:muc:service, carrying the
 * room id, a timeout and a success value. Each set field is written inside the action element, and
 * getSucceed returns the stored success string.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;

public class CreateAuthCodeIQ extends IQ {
    private String timeout;
    private String roomId;
    private String succeed;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:service\">");
        // The action is named by a type attribute and the child elements are nested inside it, so
        // the closing action tag must come before the closing query tag.
        sb.append("<action type=\"createAuthCode\">");
        if (roomId != null) {
            sb.append("<roomid>").append(roomId).append("</roomid>");
        }
        if (timeout != null) {
            sb.append("<timeout>").append(timeout).append("</timeout>");
        }
        if (succeed != null) {
            sb.append("<SUCCEED>").append(succeed).append("</SUCCEED>");
        }

        sb.append("</action>");
        sb.append("</query>");
        return sb.toString();
    }

    public final String getSucceed() {
        return succeed;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final void setTimeout(String value) {
        timeout = value;
    }

    public final void setSucceed(String value) {
        succeed = value;
    }
}
