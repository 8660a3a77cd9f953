/*
 * Stand-in for XEP-0184 message delivery receipts (org.jivesoftware.smackx.receipts, absent from
 * Smack 3.2.1), written for this app from its callers: the <received xmlns="urn:xmpp:receipts"
 * id="..."/> extension that acknowledges the message with that packet id.
 */
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceipt extends MessageIdExtension {

	public static final String NAMESPACE = "urn:xmpp:receipts";
	public static final String ELEMENT = "received";

	public DeliveryReceipt(String id) {
		super(ELEMENT, NAMESPACE, id);
	}

	public static class Provider implements PacketExtensionProvider {
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			return new DeliveryReceipt(readId(parser));
		}
	}

	/** Moves the parser to the end tag of the element it stands on. */
	static void skipToEnd(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			parser.next();
		}
	}
}
