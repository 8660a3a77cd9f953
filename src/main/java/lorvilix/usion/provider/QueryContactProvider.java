/*
 * Parses the reply to a contact search into a QueryContactRevIQ, keeping only the message and
 * searchText children and stopping at the closing query tag. getChildElementXML writes the same
 * two fields back, escaped, under the same namespace. The message text is handed over as it came;
 * reading its JSON is left to whoever calls getMessage.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reply to QueryContactIQ (fd:im:querypersonfast): the search text it answers and, in message,
 * the JSON page {success, start, pageCount, result} (or "error").
 */
public class QueryContactProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		QueryContactRevIQ iq = new QueryContactRevIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// If an element repeats, the later text replaces the earlier; if one is missing,
				// its field stays null.
				if ("message".equals(name)) {
					iq.message = parser.nextText();
				} else if ("searchText".equals(name)) {
					iq.searchText = parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
				done = true;
			}
		}
		return iq;
	}

	public static class QueryContactRevIQ extends IQ {
		String message;
		String searchText;

		public final String getMessage() {
			return message;
		}

		public final String getSearchText() {
			return searchText;
		}

		@Override
		public String getChildElementXML() {
			StringBuffer sb = new StringBuffer();
			sb.append("<query xmlns=\"fd:im:querypersonfast\">");
			// Each field is written only when set, so an IQ with neither field gives an empty
			// query element.
			if (searchText != null) {
				sb.append("<searchText>").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(searchText)).append("</searchText>");
			}
			if (message != null) {
				sb.append("<message>").append(org.jivesoftware.smack.util.StringUtils.escapeForXML(message)).append("</message>");
			}
			sb.append("</query>");
			return sb.toString();
		}
	}
}
