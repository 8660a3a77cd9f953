package lorvilix.usion.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Message extension that withdraws an earlier message: &lt;revoke xmlns="fd:im:revoke"
 * id="messageID"/&gt;.
 */
public class Revoke implements PacketExtension {
	public static final String ELEMENT = "revoke";
	public static final String NAMESPACE = "fd:im:revoke";

	private final String id;

	public Revoke(String id) {
		this.id = id;
	}

	/** The messageID of the withdrawn message. */
	public String getId() {
		return id;
	}

	public String getElementName() {
		return ELEMENT;
	}

	public String getNamespace() {
		return NAMESPACE;
	}

	public String toXML() {
		return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" id=\""
				+ org.jivesoftware.smack.util.StringUtils.escapeForXML(id) + "\"/>";
	}

	/** Parses &lt;revoke/&gt; (register under ELEMENT, NAMESPACE). */
	public static class Provider implements PacketExtensionProvider {
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			Revoke revoke = new Revoke(parser.getAttributeValue("", "id"));
			while (!(parser.next() == XmlPullParser.END_TAG && ELEMENT.equals(parser.getName()))) {
			}
			return revoke;
		}
	}
}
