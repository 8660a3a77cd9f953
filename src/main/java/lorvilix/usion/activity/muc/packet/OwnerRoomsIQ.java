/*
 * Requests the rooms a user owns with an OwnerRooms action that has no child elements. The
 * constructor starts the list empty and addRoom adds to it. getRooms returns that same list, and
 * the rooms are never written into the XML.
 */
package lorvilix.usion.activity.muc.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class OwnerRoomsIQ extends IQ {
    private List<RoomInfo> rooms;
    private final String type;

    public OwnerRoomsIQ() {
        type = "OwnerRooms";
        // Creating the list here lets addRoom append without a null check.
        rooms = (new ArrayList<RoomInfo>());
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"fd:muc:service\">");
        builder.append("<action type=\"" + type + "\">");
        builder.append("</action>");
        builder.append("</query>");
        String xml = builder.toString();
        return xml;
    }

    public final List<RoomInfo> getRooms() {
        return rooms;
    }

    public final void addRoom(RoomInfo value) {
        rooms.add(value);
    }
}
