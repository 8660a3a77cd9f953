/*
 * Part of the stand-in for XEP-0184 message delivery receipts (org.jivesoftware.smackx.receipts,
 * absent from Smack 3.2.1), written for this app: an empty extension element whose one attribute,
 * id, names an earlier message. The receipt (DeliveryReceipt) and the app's revoke
 * (lorvilix.usion.provider.Revoke) are such elements.
 */
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

public abstract class MessageIdExtension implements PacketExtension {

	private final String element;
	private final String namespace;
	private final String id;

	protected MessageIdExtension(String element, String namespace, String id) {
		this.element = element;
		this.namespace = namespace;
		this.id = id;
	}

	/** Packet id of the message it names. */
	public String getId() {
		return id;
	}

	public String getElementName() {
		return element;
	}

	public String getNamespace() {
		return namespace;
	}

	public String toXML() {
		return "<" + element + " xmlns=\"" + namespace + "\" id=\"" + StringUtils.escapeForXML(id) + "\"/>";
	}

	/** For providers: the id attribute of the element the parser stands on, leaving it at its end tag. */
	public static String readId(XmlPullParser parser) throws Exception {
		String id = parser.getAttributeValue("", "id");
		DeliveryReceipt.skipToEnd(parser);
		return id;
	}
}
