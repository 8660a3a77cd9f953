/*
 * Sends a bare personinfo query and holds the reply's result flag and userType as the provider
 * parses them.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;

public class TechniquePostTypeIQ extends IQ {
	private boolean result;
	/**
	 * Kept as the raw element text, unlike the int userType of the other request classes.
	 */
	private String userType;

	public final void setUserType(String userType) {
		this.userType = userType;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public TechniquePostTypeIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>personinfo</action>");
		buffer.append("</query>");
		return buffer.toString();
	}
}
