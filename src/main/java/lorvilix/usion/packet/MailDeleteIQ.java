/*
 * Builds a delete-mail request that carries the mail id, an int opType and the storage location,
 * in that element order, all unescaped.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class MailDeleteIQ extends IQ {
	int opType;
     //邮件id 
    String mailId;
    // 存放邮件目录
    String location;

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:deletemail\">");
	    buf.append("<mailId>").append(mailId).append("</mailId>");	    
	    buf.append("<opType>").append(opType).append("</opType>");
	    buf.append("<location>").append(location).append("</location>");
		buf.append("</query>");
		return buf.toString();
	}
}
