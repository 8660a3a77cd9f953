/*
 * Builds a getList query and holds the result, response, errorCode and errorMessage that
 * TechniqueProvider copies out of the reply. getChildElementXML writes userType, status, page and
 * limit only when each differs from its unset value.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueGetListIQ extends IQ {
	private boolean result=false;
	private String response;	
	private String errorCode;
	private String errorMessage;
	private int userType=-1;
	private String status;
	/**
	 * 0 doubles as the unset value for page and limit, so a page or limit of 0 is never written
	 * and the element is left out; -1 plays that role for userType.
	 */
	private int page = 0;
	private int limit = 0;
	
	public final void setResponse(String response) {
		this.response = response;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public TechniqueGetListIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getList</action>");
		if(userType != -1){
			buffer.append("<userType>").append(userType).append("</userType>");
		}
		if(status != null){
			buffer.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		}
		if(page != 0){
			buffer.append("<page>").append(page).append("</page>");
		}
		if(limit != 0){
			buffer.append("<limit>").append(limit).append("</limit>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
