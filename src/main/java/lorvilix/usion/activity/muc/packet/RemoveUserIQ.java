/*
 * Removes a member from a room with a removeuser action under fd:muc:service, sending the room id,
 * the user id, an optional reason and a success value. Each setter stores a value that
 * getChildElementXML writes, when set, in the order roomid, userid, reason, SUCCEED. With no
 * fields set, only the empty action element is sent.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RemoveUserIQ extends IQ {
    final String type = "removeuser";
    private String roomId;
    private String userId;
    private String reason;
    private String succeed;

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"fd:muc:service\">");
        builder.append("<action type=\"" + type + "\">");
        if (this.roomId != null) {
            builder.append("<roomid>").append(this.roomId).append("</roomid>");
        }
        // The user goes out as a plain userid element, not as a user element with id and nickname
        // attributes as the add actions build it.
        if (this.userId != null) {
            builder.append("<userid>").append(this.userId).append("</userid>");
        }
        // Only the reason is escaped, since it is free text; a reason of a<b is written as a&lt;b.
        if (this.reason != null) {
            builder.append("<reason>").append(StringUtils.escapeForXML(this.reason)).append("</reason>");
        }
        if (this.succeed != null) {
            builder.append("<SUCCEED>").append(this.succeed).append("</SUCCEED>");
        }
        builder.append("</action>");
        builder.append("</query>");
        String xml = builder.toString();
        return xml;
    }

    public final void setSucceed(String value) {
        succeed = value;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final void setUserId(String value) {
        userId = value;
    }

    public final void setReason(String value) {
        reason = value;
    }
}
