/*
 * Serializes login details under the login-info namespace: OS name, password, datetime, hardware
 * info and an enforce flag, with each string field XML-escaped.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class LoginIQ extends IQ{
	String osName;
	
	String password;
		
	String datetime;
	
	//	硬件信息
	String hardInfo;
	
	/**
	 * Defaults to true, and no setter here changes it, so the enforce element reads true unless
	 * code in this package assigns the field.
	 */
	boolean enforce=true;
	

	public final void setOsName(String osName) {
		this.osName = osName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}	

	public final void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	public final void setHardInfo(String hardInfo) {
		this.hardInfo = hardInfo;
	}

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:loginInfo\">");
		buf.append("<osName>").append(StringUtils.escapeForXML(osName)).append("</osName>");
		buf.append("<password>").append(StringUtils.escapeForXML(password)).append("</password>");
		buf.append("<datetime>").append(StringUtils.escapeForXML(datetime)).append("</datetime>");
		buf.append("<hardinfo>").append(StringUtils.escapeForXML(hardInfo)).append("</hardinfo>");
		// A boolean is appended as the literal text true or false.
		buf.append("<enforce>").append(enforce).append("</enforce>");
		buf.append("</query>");
		return buf.toString();
	}

	

}
