/*
 * Requests a user's profile. The constructor fixes the type to GET, and the escaped user id goes
 * into the query element's id attribute, with no child elements.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class ProfileIQ extends IQ{
	private String userId;
	
	public ProfileIQ() {
		setType(Type.GET);
	}
		
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"com:im:userinfos\" id=\"").append(StringUtils.escapeForXML(userId)).append("\">");
		buf.append("</query>");
		return buf.toString();
	}
}
