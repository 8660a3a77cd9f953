/*
 * Builds the decide request of the fd:im:technique query and also holds the decide reply once
 * TechniqueProvider has parsed it. Callers fill request fields through the setters, then
 * getChildElementXML writes each field that is set, in a fixed order, inside a query element whose
 * action is decide. On a parsed reply the provider sets flagged from result, reason from errorCode
 * and reply from errorMessage, and isFlagged and getReply read two of these back.
 */
package lorvilix.usion.activity.techFAQ.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class TechniqueDecideIQ extends IQ {
	/**
	 * Stays false unless the reply's result text is true in any letter case, since the provider
	 * fills it with Boolean.parseBoolean.
	 */
	private boolean flagged=false;
	private String reply;
	private String reason;
	
	/**
	 * -1 marks an unset userType: the element is left out until setUserType gives another value,
	 * and a value of 0 is sent as <userType>0</userType>.
	 */
	private int userType=-1;
	private String status;
	private String content;
	private String number;
	private String accessory;
	private String fc3;
	private String fc2;
	private String name;
	private String sessionId;
	private String price;
	private String quaereId;
	private String responder;

	public final void setUserType(int userType) {
		this.userType = userType;
	}
	
	public final void setStatus(String status) {
		this.status = status;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final void setNumber(String number) {
		this.number = number;
	}
	
	public final void setAccessory(String accessory) {
		this.accessory = accessory;
	}
	
	public final void setFc3(String fc3) {
		this.fc3 = fc3;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public final void setPrice(String price) {
		this.price = price;
	}
	
	public final void setQuaereId(String quaereId) {
		this.quaereId = quaereId;
	}
	
	public final void setResponder(String responder) {
		this.responder = responder;
	}
	
	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final void setReply(String reply) {
		this.reply = reply;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}
	
	public final void setFc2(String fc2) {
		this.fc2 = fc2;
	}
	
	public final String getReply() {
		return reply;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public TechniqueDecideIQ() {
		
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<query xmlns=\"fd:im:technique\">");
		buffer.append("<action>decide</action>");
		// The element order is fixed here whatever order the setters were called in: userType,
		// status, content, number, accessory, sessionId, responder, quaereId, name, fc2, fc3,
		// price.
		if(userType != -1){
			buffer.append("<userType>").append(userType).append("</userType>");
		}
		if(status != null){
			// escapeForXML turns markup characters into entities, so a status of a&b is sent as
			// a&amp;b and cannot break the query element.
			buffer.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		}
		if(content != null){
			// split any CDATA end marker so the text cannot close the section early
			buffer.append("<content>").append("<![CDATA[" + content.replace("]]>", "]]]]><![CDATA[>") + "]]>").append("</content>");
		}
		if(number != null){
			buffer.append("<number>").append(StringUtils.escapeForXML(number)).append("</number>");
		}
		if(accessory != null){
			buffer.append("<accessory>").append(StringUtils.escapeForXML(accessory)).append("</accessory>");
		}
		if(sessionId != null){
			buffer.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
		}
		if(responder != null){
			buffer.append("<responder>").append(StringUtils.escapeForXML(responder)).append("</responder>");
		}
		if(quaereId != null){
			buffer.append("<quaereId>").append(StringUtils.escapeForXML(quaereId)).append("</quaereId>");
		}
		if(name != null){
			// name gets the same CDATA wrapping and split as content; for example a]]>b becomes
			// <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as a]]>b.
			buffer.append("<name>").append("<![CDATA[" + name.replace("]]>", "]]]]><![CDATA[>") + "]]>").append("</name>");
		}
		if(fc2 != null){
			buffer.append("<fc2>").append(StringUtils.escapeForXML(fc2)).append("</fc2>");
		}
		if(fc3 != null){
			buffer.append("<fc3>").append(StringUtils.escapeForXML(fc3)).append("</fc3>");
		}
		if(price != null){
			buffer.append("<price>").append(StringUtils.escapeForXML(price)).append("</price>");
		}
		buffer.append("</query>");
		return buffer.toString();
	}
}
