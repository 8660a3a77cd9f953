/*
 * Stand-in for smackx 3.2.1's DelayInfoProvider (the jar's class is shadowed by this one), written
 * for this app: besides stamp, from and reason it keeps the app server's "history" attribute of
 * <delay xmlns="urn:xmpp:delay"/> (DelayInfo.getHistory()).
 */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;

public class DelayInfoProvider extends DelayInformationProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		String history = parser.getAttributeValue("", "history");
		DelayInfo delayInfo = new DelayInfo((DelayInformation) super.parseExtension(parser));
		delayInfo.setHistory(history);
		return delayInfo;
	}
}
