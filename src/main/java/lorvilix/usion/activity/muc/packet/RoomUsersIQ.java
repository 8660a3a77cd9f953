/*
 * Carries the member list of a room under a roomusers action in fd:muc:service. The constructor
 * fixes the element name, namespace and type and starts an empty user list. addUser appends nested
 * User records, and getChildElementXML writes the room id followed by one self-closing user
 * element per record. roomName is stored but never serialized.
 */
package lorvilix.usion.activity.muc.packet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class RoomUsersIQ extends IQ {
    /**
     * elementName and namespace hold the same values as the literal tag and namespace in
     * getChildElementXML, so changing these fields alone does not change the output.
     */
    final String elementName;
    final String namespace;
    final String type;
    String roomId;
    String roomName;
    List<User> users;

    public RoomUsersIQ() {
        this.elementName = "query";
        this.namespace = "fd:muc:service";
        this.type = "roomusers";
        this.users = new ArrayList<User>();
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"fd:muc:service\">");
        builder.append("<action type=\"" + type + "\">");
        if (this.roomId != null) {
            builder.append("<roomid>").append(this.roomId).append("</roomid>");
        }
        // Users are written in insertion order. jid, nickname and affiliation are escaped, while
        // presence is written as Java boolean text, so a present user gives presence="true". An
        // empty list leaves only the roomid element.
        for (User user : this.users) {
            builder.append("<user jid=\"").append(StringUtils.escapeForXML(user.getJid())).append("\"").append(" nickname=\"").append(StringUtils.escapeForXML(user.getNickname())).append("\"").append(" affiliation=\"").append(StringUtils.escapeForXML(user.getAffiliation())).append("\"").append(" presence=\"").append(user.isPresence()).append("\"").append("/>");
        }
        builder.append("</action></query>");
        String xml = builder.toString();
        return xml;
    }

    /**
     * getUsers returns the list itself, so items added through it also appear in the XML.
     */
    public final List<User> getUsers() {
        return users;
    }

    public final void addUser(User user) {
        this.users.add(user);
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final void setRoomName(String value) {
        roomName = value;
    }

    /**
     * One room member: its JID, room id, nickname, affiliation and presence flag. Only jid,
     * nickname, affiliation and presence are written by the enclosing packet; roomid is not.
     */
    public static class User implements Serializable {
        String jid;
        String roomid;
        String nickname;
        String affiliation;
        /**
         * presence stays false until setPresence is called, so an unset member is serialized as
         * presence="false".
         */
        boolean presence;
        public String getAffiliation() {
            return affiliation;
        }

        public String getJid() {
            return jid;
        }
        public String getNickname() {
            return nickname;
        }
        public String getRoomid() {
            return roomid;
        }
        public boolean isPresence() {
            return presence;
        }
        public void setAffiliation(String value) {
            affiliation=value;
        }
        public void setJid(String value) {
            jid=value;
        }
        public void setNickname(String value) {
           nickname=value;
        }
        public void setPresence(boolean value) {
           presence=value;
        }
        public void setRoomid(String value) {
         roomid=value;
        }
    }
}
