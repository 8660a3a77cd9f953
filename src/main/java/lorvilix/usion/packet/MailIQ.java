/*
 * Always produces the same payload: a query in the offline namespace that holds one empty count
 * element.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class MailIQ extends IQ{

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:offline\">");
	    buf.append("<count/>");	    
		buf.append("</query>");
		return buf.toString();
	}
	
}
