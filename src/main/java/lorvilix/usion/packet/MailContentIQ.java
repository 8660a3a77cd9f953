/*
 * Requests the content of one mail by mailId and contentId, appending both as they are under the
 * read-mail namespace.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class MailContentIQ extends IQ{
	
	String mailId;
	
	String contentId;

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:readmail\">");
	    buf.append("<mailId>").append(mailId).append("</mailId>");	    
	    buf.append("<contentId>").append(contentId).append("</contentId>");
		buf.append("</query>");
		return buf.toString();
	}
	
}
