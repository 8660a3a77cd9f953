/*
 * Serializes a check action in the same apply-verify namespace, optionally carrying a preload
 * number, room id, result, maximum user count and an exceed value. Each set field becomes its own
 * element in the fixed order preloadNum, roomid, result, maxUsers, exceed. The getters return the
 * stored strings for result, maxUsers and exceed without parsing them.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;

public class CheckRoomIQ extends IQ {
    String result;
    String roomId;
    String maxUsers;
    String preloadNum;
    String exceed;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:apply:verify:service\">");
        sb.append("<action>check</action>");
        // No field is required: with every field null, the payload is just the query holding the
        // check action element.
        if (preloadNum != null) {
            sb.append("<preloadNum>").append(preloadNum).append("</preloadNum>");
        }
        if (roomId != null) {
            sb.append("<roomid>").append(roomId).append("</roomid>");
        }
        if (result != null) {
            sb.append("<result>").append(result).append("</result>");
        }
        if (maxUsers != null) {
            sb.append("<maxUsers>").append(maxUsers).append("</maxUsers>");
        }
        if (exceed != null) {
            sb.append("<exceed>").append(exceed).append("</exceed>");
        }
        sb.append("</query>");
        return sb.toString();
    }

    public final void setPreloadNum(String value) {
        preloadNum = value;
    }

    public final String getResult() {
        return result;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    /**
     * Values stay as strings, so any numeric meaning of maxUsers or exceed is left to the caller.
     */
    public final String getMaxUsers() {
        return maxUsers;
    }
    public final String getExceed() {
        return exceed;
    }
    public final void setResult(String value) {
        result = value;
    }

    public final void setMaxUsers(String value) {
        maxUsers = value;
    }

    public final void setExceed(String value) {
        exceed = value;
    }
}
