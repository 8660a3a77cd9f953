/*
 * Builds a mark-mail request with the read-state mark, colour mark, mail id, an int opType and the
 * location, each appended without escaping. Unset strings appear as null and an unset opType as 0.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class MailMarkIQ extends IQ {
    // 已读未读标记
	String mark;
	
	//颜色标记
	String color;
    //邮件id
    String mailId;   
    int opType;
    String location;
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:markmail\">");
	    buf.append("<mark>").append(mark).append("</mark>");
	    buf.append("<color>").append(color).append("</color>");
	    buf.append("<mailId>").append(mailId).append("</mailId>");
	    buf.append("<opType>").append(opType).append("</opType>");
	    buf.append("<location>").append(location).append("</location>");
		buf.append("</query>");
		return buf.toString();
	}
}
