/*
 * Parses an HTTP upload reply into an HttpUploadIQ until the closing query tag. It takes the file
 * id attribute and the text of name, recipient, message type and URL.
 */
package lorvilix.usion.provider;

import lorvilix.usion.packet.HttpUploadIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpUploadProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		HttpUploadIQ iq = new HttpUploadIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("file".equals(name)) {
					// Reading only the attribute leaves the parser on the file start tag, so any
					// children of file are still matched by later iterations.
					iq.setFileId(parser.getAttributeValue("", "id"));
				} else if ("name".equals(name)) {
					iq.setName(parser.nextText());
				} else if ("to".equals(name)) {
					iq.setRecipient(parser.nextText());
				} else if ("messagetype".equals(name)) {
					iq.setMessageType(parser.nextText());
				} else if ("url".equals(name)) {
					iq.setUrl(parser.nextText());
				}
			} else if ((eventType == XmlPullParser.END_TAG) && (parser.getName().equals("query"))) {
				done = true;
			}
		}
		return iq;
	}
}
