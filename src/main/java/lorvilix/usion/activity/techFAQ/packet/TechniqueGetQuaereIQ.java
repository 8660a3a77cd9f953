/*
 * Builds a getQuaere query, adding quaereId only when it is non-null, and holds the result,
 * response and errorMessage that TechniqueProvider parses from the reply.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueGetQuaereIQ extends IQ {
	private boolean result;
	private String response;
	private String errorMessage;
	private String quaereId;

	public final void setResponse(String response) {
		this.response = response;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public TechniqueGetQuaereIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getQuaere</action>");
		// escapeForXML keeps characters such as < and & in the id from breaking the query element.
		if(quaereId != null){
			buffer.append("<quaereId>").append(StringUtils.escapeForXML(quaereId)).append("</quaereId>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
