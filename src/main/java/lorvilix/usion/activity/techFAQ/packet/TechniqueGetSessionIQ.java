/*
 * Builds the getSessionId query and holds the reply values TechniqueProvider parses: result,
 * sessionId, quaereId, errorCode and errorMessage. getChildElementXML writes userType, status,
 * quaereId, request and responder when set. sessionId is never written into the request; it only
 * arrives from the reply, where getSessionId returns it and isResult returns the result flag.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueGetSessionIQ extends IQ {
	private boolean result=false;
	private String sessionId;
	private String errorCode;
	private String errorMessage;
	/**
	 * Serves both directions: set before sending, it is written as a quaereId element; on a parsed
	 * reply it holds the reply's quaereId text.
	 */
	private String quaereId;
	private String request;
	/**
	 * -1 leaves userType out of the request; resetUserType sets it to 0, after which
	 * <userType>0</userType> is written.
	 */
	private int userType=-1;
	private String responder;
	private String status;

	public final void setStatus(String status) {
		this.status = status;
	}
	
	public final void resetUserType(){
		this.userType = 0;
	}
	
	public final void setResponder(String responder) {
		this.responder = responder;
	}
	
	public final void setRequest(String request) {
		this.request = request;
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
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public final void setQuaereId(String quaereId) {
		this.quaereId = quaereId;
	}
	
	public final String getSessionId() {
		return sessionId;
	}
	
	public final boolean isResult() {
		return result;
	}
	
	public TechniqueGetSessionIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>getSessionId</action>");
		if(userType != -1){
			buffer.append("<userType>").append(userType).append("</userType>");
		}
		if(status != null){
			buffer.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		}
		if(quaereId != null){
			buffer.append("<quaereId>").append(StringUtils.escapeForXML(quaereId)).append("</quaereId>");
		}
		if(request != null){
			buffer.append("<request>").append(StringUtils.escapeForXML(request)).append("</request>");
		}
		if(responder != null){
			buffer.append("<responder>").append(StringUtils.escapeForXML(responder)).append("</responder>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
