/*
 * Asks fd:muc:service for the member count of a room, identified by its JID, using a memberNumber
 * action. The count is held as a string in memberNumber, which setMemberNumber fills and
 * getMemberNumber returns.
 */
package lorvilix.usion.activity.muc.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * @Title: MemberNumberIQ
 * @Description: 房间人数获取IQ包
 */
public class MemberNumberIQ extends IQ {
    String roomJid;
    String memberNumber;


    //自定义标签
    @Override
    public String getChildElementXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<query xmlns=\"fd:muc:service\">");
        sb.append("<action type=\"memberNumber\">");
        if (roomJid != null) {
            sb.append("<roomJID>").append(roomJid).append("</roomJID>");
        }

        // The count is written under SUCCEED rather than under a tag of its own, so a count of 12
        // appears as <SUCCEED>12</SUCCEED>.
        if (memberNumber != null) {
            sb.append("<SUCCEED>").append(memberNumber).append("</SUCCEED>");
        }

        sb.append("</action>");
        sb.append("</query>");
        return sb.toString();
    }


    public final void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public final void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public final String getMemberNumber() {
        return memberNumber;
    }

}
