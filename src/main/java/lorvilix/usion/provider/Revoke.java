package lorvilix.usion.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.receipts.MessageIdExtension;
import org.xmlpull.v1.XmlPullParser;

/**
 * Message extension that withdraws an earlier message: &lt;revoke xmlns="fd:im:revoke"
 * id="messageID"/&gt;; getId() is the messageID of the withdrawn message.
 */
public class Revoke extends MessageIdExtension {
	public static final String ELEMENT = "revoke";
	public static final String NAMESPACE = "fd:im:revoke";

	public Revoke(String id) {
		super(ELEMENT, NAMESPACE, id);
	}

	/** Parses &lt;revoke/&gt; (register under ELEMENT, NAMESPACE). */
	public static class Provider implements PacketExtensionProvider {
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			return new Revoke(readId(parser));
		}
	}
}
