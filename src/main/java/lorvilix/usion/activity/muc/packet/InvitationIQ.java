/*
 * Builds an addusers action under fd:muc:service that lists the users to add to a room. It also
 * has optional fields for a success value, an error code, an error type and text, and a maximum
 * user count. Setters fill the fields, and getChildElementXML writes each non-null field in a
 * fixed order after the room id and the users. Getters expose maxUsers, errorText, succeed and
 * errorCode as stored strings.
 */
package lorvilix.usion.activity.muc.packet;

import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class InvitationIQ extends IQ {
    ArrayList<String> users;
    String roomId;
    String maxUsers;
    String succeed;
    String errorCode;
    String errorText;
    String errorType;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:service\"><action type=\"addusers\">");
        if (roomId != null) {
            sb.append("<roomid>").append(roomId).append("</roomid>");
        }
        // users.size is called directly, so setUsers must receive a list before serialization.
        // Each nickname produces one user element whose id comes from ChatUtils.toUserJid and
        // whose nickname attribute is the escaped raw value.
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                String nicknmae = users.get(i);
                sb.append("<user id=\"")
                        .append(StringUtils.escapeForXML(ChatUtils.toUserJid(nicknmae)))
                        .append("\"");
                sb.append(" nickname=\"").append(StringUtils.escapeForXML(nicknmae)).append("\"></user>");
            }
        }
        if (succeed != null) {
            sb.append("<SUCCEED>").append(succeed).append("</SUCCEED>");
        }
        if (errorCode != null) {
            sb.append("<errorCode>").append(errorCode).append("</errorCode>");
        }
        // errorText is written only when errorType is set, as the escaped body of one error
        // element; setting errorText alone adds nothing to the XML.
        if (errorType != null) {
            sb.append("<error type=\"").append(StringUtils.escapeForXML(errorType)).append("\">").append(StringUtils.escapeForXML(errorText)).append("</error>");
        }
        // maxUsers comes last, so the element order is roomid, users, SUCCEED, errorCode, error,
        // maxUsers.
        if (maxUsers != null) {
            sb.append("<maxUsers>").append(maxUsers).append("</maxUsers>");
        }


        sb.append("</action></query>");
        return sb.toString();
    }

    public final String getMaxUsers() {
        return maxUsers;
    }

    public final void setMaxUsers(String value) {
        maxUsers = value;
    }

    public final void setUsers(ArrayList<String> value) {
        users = value;
    }

    public final String getErrorText() {
        return errorText;
    }

    public final void setErrorText(String value) {
        errorText = value;
    }

    public final String getSucceed() {
        return succeed;
    }

    public final void setSucceed(String value) {
        succeed = value;
    }

    public final String getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(String value){
        errorCode = value;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }
}
