/*
 * Parses a file transfer reply into a FileTransferIQ until the closing query tag. It copies the
 * file id attribute and the text of name, MIME type, message type, size, sender address, URL and
 * sender name.
 */
package lorvilix.usion.provider;

import lorvilix.usion.packet.FileTransferIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileTransferProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		FileTransferIQ iq = new FileTransferIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("file".equals(name)) {
					// Only the id attribute is read here and the parser is not advanced, so the
					// children of the file element are still visited by the loop.
					iq.setFileId(parser.getAttributeValue("", "id"));
				} else if ("name".equals(name)) {
					iq.setName(parser.nextText());
				} else if ("mimetype".equals(name)) {
					iq.setMimeType(parser.nextText());
				} else if ("messagetype".equals(name)) {
					iq.setMessageType(parser.nextText());
				} else if ("size".equals(name)) {
					// Size is kept as text, not converted to a number.
					iq.setSize(parser.nextText());
				} else if ("from".equals(name)) {
					iq.setFromAddress(parser.nextText());
				} else if ("url".equals(name)) {
					iq.setUrl(parser.nextText());
				} else if ("fromname".equals(name)) {
					iq.setFromName(parser.nextText());
				}
			} else if ((eventType == XmlPullParser.END_TAG) && (parser.getName().equals("query"))) {
				done = true;
			}
		}
		return iq;
	}
}
