/*
 * Builds the quiz query and holds the reply that TechniqueProvider parses. Requests carry
 * userType, low_limit, upper_limit, valid_time, number, name, content, accessory and responder
 * when set. Reply values land in flagged (from result), response, errorCode, quaereId, sessionId,
 * errorMessage, fileName (from fname) and content, so content is shared by both directions.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniquePublicQuizIQ extends IQ {
	/**
	 * Filled from the reply's result element; any text other than true, in any letter case, leaves
	 * it false.
	 */
	private boolean flagged=false;
	private String response;
	private String errorCode;
	private String quaereId;
	private String sessionId;
	private String errorMessage;
	private String fileName;
	private String content;
	
	/**
	 * -1 keeps userType out of the request.
	 */
	private int userType=-1;
	/**
	 * These three are skipped when empty as well as when null, while number, name, content,
	 * accessory and responder are skipped only when null, so an empty number still writes
	 * <number></number>.
	 */
	private String lowLimit;
	private String upperLimit;
	private String validTime;
	private String number;
	private String name;
	private String accessory;
	private String responder;
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final void setResponse(String response) {
		this.response = response;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public final void setQuaereId(String quaereId) {
		this.quaereId = quaereId;
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public TechniquePublicQuizIQ() {
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>quiz</action>");
		if(userType != -1){
			buffer.append("<userType>").append(userType).append("</userType>");
		}
		if(lowLimit != null && !lowLimit.isEmpty()){
			// The tags use underscores, so lowLimit is sent as low_limit, upperLimit as
			// upper_limit and validTime as valid_time.
			buffer.append("<low_limit>").append(StringUtils.escapeForXML(lowLimit)).append("</low_limit>");
		}
		if(upperLimit != null && !upperLimit.isEmpty()){
			buffer.append("<upper_limit>").append(StringUtils.escapeForXML(upperLimit)).append("</upper_limit>");
		}
		if(validTime != null && !validTime.isEmpty()){
			buffer.append("<valid_time>").append(StringUtils.escapeForXML(validTime)).append("</valid_time>");
		}
		if(number != null){
			buffer.append("<number>").append(StringUtils.escapeForXML(number)).append("</number>");
		}
		if(name != null){
			// Unlike in TechniqueDecideIQ, name and content are escaped here rather than wrapped
			// in CDATA. For example, a<b is sent as a&lt;b.
			buffer.append("<name>").append(StringUtils.escapeForXML(name)).append("</name>");
		}
		if(content != null){
			buffer.append("<content>").append(StringUtils.escapeForXML(content)).append("</content>");
		}
		if(accessory != null){
			buffer.append("<accessory>").append(StringUtils.escapeForXML(accessory)).append("</accessory>");
		}
		if(responder != null){
			buffer.append("<responder>").append(StringUtils.escapeForXML(responder)).append("</responder>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
