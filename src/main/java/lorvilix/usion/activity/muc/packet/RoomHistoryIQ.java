/*
 * Requests chat history from the fd:im:chat:history namespace, not the room service, narrowed by
 * an action, start and end times, a limit and a room JID. Only those five string fields reach the
 * XML, each only when set. count and enabled are held for the caller through setters and getters
 * but are not serialized.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;

public class RoomHistoryIQ extends IQ {
    String action;
    String startTime;
    String endTime;
    String limit;
    /**
     * enabled and count default to false and 0 until their setters are called.
     */
    boolean enabled;
    private int count;
    String roomJid;

    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:im:chat:history\">");
        // The action is plain element text here, not a type attribute as in the fd:muc:service
        // packets.
        if (action != null) {
            sb.append("<action>").append(action).append("</action>");
        }
        if (startTime != null) {
            sb.append("<startTime>").append(startTime).append("</startTime>");
        }
        if (endTime != null) {
            sb.append("<endTime>").append(endTime).append("</endTime>");
        }
        // limit is a string written as given, so a caller passes "20" rather than a number.
        if (limit != null) {
            sb.append("<limit>").append(limit).append("</limit>");
        }
        if (roomJid != null) {
            sb.append("<roomJID>").append(roomJid).append("</roomJID>");
        }
        sb.append("</query>");
        return sb.toString();
    }

    public final int getCount() {
        return count;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setStartTime(String value) {
        startTime = value;
    }

    public final void setEndTime(String value) {
        endTime = value;
    }

    public final void setLimit(String value) {
        limit = value;
    }

    public final void setRoomJid(String value) {
        roomJid = value;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setAction(String value) {
        action = value;
    }
}
