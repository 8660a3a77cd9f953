/*
 * Builds an adduser action under fd:muc:service for adding a single user to a room with an auth
 * code. It also holds a success value, an error code and type, a subject, a room id and a
 * nickname. getChildElementXML writes each set field in a fixed order, escaping the auth code, the
 * user values, the subject and the nickname. The setters and getters read and write the same
 * package-private fields.
 */
package lorvilix.usion.activity.muc.packet;

import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class QRInvitationIQ extends IQ {
    String user;
    String authCode;
    String succeed;
    String errorCode;
    String errorType;
    String subject;
    String roomId;
    String nickname;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:service\">");
        sb.append("<action type=\"adduser\">");
        if (authCode != null) {
            sb.append("<authCode>").append(StringUtils.escapeForXML(authCode)).append("</authCode>");
        }
        // One user string fills both attributes: its form from ChatUtils.toUserJid goes into id
        // and the raw value into nickname, so setUser yields exactly one user element.
        if (user != null) {
            sb.append("<user id=\"").append(StringUtils.escapeForXML(ChatUtils.toUserJid(user))).append("\"");
            sb.append(" nickname=\"").append(StringUtils.escapeForXML(user)).append("\"></user>");
        }
        if (succeed != null) {
            sb.append("<SUCCEED>").append(succeed).append("</SUCCEED>");
        }

        // The error is carried only as a type attribute on an empty error element; unlike
        // InvitationIQ, there is no error text.
        if (errorType != null) {
            sb.append("<error type=\"").append(errorType).append("\"></error>");
        }
        if (errorCode != null) {
            sb.append("<errorCode>").append(errorCode).append("</errorCode>");
        }
        // The subject is escaped, so free text such as a < sign is written as &lt;.
        if (subject != null) {
            sb.append("<subject>").append(StringUtils.escapeForXML(subject)).append("</subject>");
        }

        if (roomId != null) {
            sb.append("<roomid>").append(roomId).append("</roomid>");
        }
        // This nickname element is separate from the nickname attribute on user, so both can
        // appear in the same action.
        if (nickname != null) {
            sb.append("<nickname>").append(StringUtils.escapeForXML(nickname)).append("</nickname>");
        }

        sb.append("</action>");
        sb.append("</query>");
        return sb.toString();
    }

    public final String getErrorType() {
        return errorType;
    }

    public final void setErrorType(String value) {
        errorType = value;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String value) {
        subject = value;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final String getSucceed() {
        return succeed;
    }

    public final void setNickname(String value) {
        nickname = value;
    }

    public final void setErrorCode(String value) {
        errorCode = value;
    }

    public final void setSucceed(String value) {
        succeed = value;
    }

    public final void setUser(String value) {
        this.user = value;
    }

    public final void setAuthCode(String value) {
        this.authCode = value;
    }
}
