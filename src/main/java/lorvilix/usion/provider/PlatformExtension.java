/*
 * Holds a parsed platform notice and turns it back into XML. toXML writes the platformId, then an
 * item whose extra children depend on the item's runtime subtype. Every text value is escaped, and
 * any null field is left out. PlatformExtensionProvider builds instances of this class when
 * reading.
 */
package lorvilix.usion.provider;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Message extension of the office platform's notices:
 * &lt;x xmlns="fd:im:usion:platform"&gt;&lt;platformId/&gt;&lt;item&gt;&lt;type/&gt;&lt;eventType/&gt;
 * then readMail and data (mail) or task (JSON, tasks)&lt;/item&gt;&lt;/x&gt;.
 */
public class PlatformExtension implements PacketExtension {
	public static final String ELEMENT = "x";
	public static final String NAMESPACE = "fd:im:usion:platform";

	public String platformId;
	public PlatformItem item;

	public String getElementName() {
		return ELEMENT;
	}

	public String getNamespace() {
		return NAMESPACE;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<x xmlns=\"").append(NAMESPACE).append("\">");
		append(buf, "platformId", platformId);
		if (item != null) {
			buf.append("<item>");
			append(buf, "type", item.type);
			append(buf, "eventType", item.eventType);
			// A DataItem writes readMail and data as given, and a TaskItem's task is turned into
			// JSON text with Gson. Any other item gets only type and eventType.
			if (item instanceof DataItem) {
				append(buf, "readMail", ((DataItem) item).readMail);
				append(buf, "data", ((DataItem) item).data);
			} else if (item instanceof TaskItem && ((TaskItem) item).task != null) {
				append(buf, "task", new com.google.gson.Gson().toJson(((TaskItem) item).task));
			}
			buf.append("</item>");
		}
		buf.append("</x>");
		return buf.toString();
	}

	/**
	 * A null value writes nothing, so an absent field is omitted rather than written as an empty
	 * element.
	 */
	private static void append(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append('<').append(name).append('>')
					.append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value))
					.append("</").append(name).append('>');
		}
	}
}
