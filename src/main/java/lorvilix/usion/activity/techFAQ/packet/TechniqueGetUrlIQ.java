/*
 * Builds a getUrl query with an optional function element and carries the reply: TechniqueProvider
 * sets result, response and errorMessage, and callers read the response text with getResponse and
 * the flag with isResult.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueGetUrlIQ extends IQ {
	/**
	 * Starts false and becomes true only when the reply's result text is true in any letter case.
	 */
	private boolean result=false;
	private String function;
	private String response;
	private String errorMessage;
	
	public final void setFunction(String function) {
		this.function = function;
	}
	
	public final void setResponse(String response) {
		this.response = response;
	}

	public final String getResponse() {
		return response;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public final boolean isResult() {
		return result;
	}

	public TechniqueGetUrlIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getUrl</action>");
		if(function != null){
			buffer.append("<function>").append(StringUtils.escapeForXML(function)).append("</function>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
