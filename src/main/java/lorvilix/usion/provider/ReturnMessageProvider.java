package lorvilix.usion.provider;

import lorvilix.usion.packet.ReturnMessageIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Generic reply of the app's query namespaces: every child element of query goes into
 * ReturnMessageIQ.results as name -> text (result, response, errorMessage, errorCode, timestamp,
 * serverSendTime, favored ...).
 */
public class ReturnMessageProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		ReturnMessageIQ iq = new ReturnMessageIQ();
		int depth = parser.getDepth();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				String name = parser.getName();
				iq.results.put(name, readText(parser));
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				done = true;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return iq;
	}

	/**
	 * Text of the current element, including the text of any nested elements; leaves the parser
	 * on its end tag.
	 */
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		StringBuilder text = new StringBuilder();
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return text.toString();
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				return text.toString();
			}
		}
	}
}
