/*
 * Sends a getProperty query that carries nothing beyond the action, and holds result, response and
 * errorMessage once TechniqueProvider has parsed the reply.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;

public class TechniqueGetPropertyeIQ extends IQ {
	/**
	 * false until a reply result of true, in any letter case, is parsed.
	 */
	private boolean result=false;
	private String response;	
	private String errorMessage;
	
	public final void setResponse(String response) {
		this.response = response;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public TechniqueGetPropertyeIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getProperty</action>");
		buffer.append("</query>");
		return buffer.toString();
	}
}
