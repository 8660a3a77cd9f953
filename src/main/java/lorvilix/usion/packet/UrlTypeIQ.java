/*
 * Builds a client-configuration request; setNameSpace must be called first, and with CLIENT_CONFIG
 * the result is <query xmlns="fd:im:client:config"><action>urlConfig</action></query>.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

public class UrlTypeIQ extends IQ {

	public UrlTypeIQ() {
		super();
		// elementName is final and fixed here, so the opening and closing tags always use the same
		// name.
		elementName = "query";
	}

	private NameSpace nameSpace = null;

	final String elementName;

	public enum NameSpace {
		CLIENT_CONFIG;

		public final String getString() {
			String string = null;
			switch (this) {
			case CLIENT_CONFIG:
				string = "fd:im:client:config";
				break;

			default:
				break;
			}
			return string;
		}
	}

	public final void setNameSpace(NameSpace nameSpace) {
		this.nameSpace = nameSpace;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<").append(elementName).append(" xmlns=\"").append(nameSpace.getString()).append("\">");
		switch (nameSpace) {
		case CLIENT_CONFIG:
			buf.append("<action>urlConfig</action>");
			break;
		default:
			break;
		}
		buf.append("</").append(elementName).append(">");
		return buf.toString();
	}

}
