/*
 * Serializes a contacts request with pid, type and opType. The two ints print as decimals, 0 when
 * unset, and a null pid prints as null.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class MailContactIQ extends IQ{
	
	int type;
	
    int opType;
        
    String pid;

    
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:contacts\">");
	    buf.append("<pid>").append(pid).append("</pid>");	    
	    buf.append("<type>").append(type).append("</type>");
	    buf.append("<opType>").append(opType).append("</opType>");	    
		buf.append("</query>");
		return buf.toString();
	}
	
}
