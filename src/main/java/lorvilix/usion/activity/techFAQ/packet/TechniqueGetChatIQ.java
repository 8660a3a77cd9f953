/*
 * Builds a getChat query from a session id, a start time and a limit, and holds the two reply
 * values the provider fills: enabled from the result element and count from the size element.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueGetChatIQ extends IQ {
	private boolean enabled;
	private String sessionId;
	private String startTime;
	/**
	 * limit starts at 0 and has no omit check, so it is always written: <limit>0</limit> unless
	 * useDefaultLimit has set it to 10.
	 */
	private int limit;
	/**
	 * Stays 0 when the reply has no size element.
	 */
	private int count;
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void setCount(int count) {
		this.count = count;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

	public final int getCount() {
		return count;
	}
	
	public final void useDefaultLimit(){
		this.limit=10;
	}

	public TechniqueGetChatIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getChat</action>");
		if(sessionId != null){
			buffer.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
		}
		if(startTime != null){
			buffer.append("<startTime>").append(StringUtils.escapeForXML(startTime)).append("</startTime>");
		}
		buffer.append("<limit>").append(limit).append("</limit>");
		buffer.append("</query>");
		return buffer.toString();
	}
}
