/*
 * Reads a chat history reply, taking its result flag, its size and an optional room JID. It
 * returns a ChatHistoryIQ, or a RoomHistoryIQ built from the same values when a room JID was
 * given.
 */
package lorvilix.usion.provider;

import lorvilix.usion.activity.muc.packet.RoomHistoryIQ;
import lorvilix.usion.packet.ChatHistoryIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatHistoryProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		boolean done = false;
		ChatHistoryIQ iq = new ChatHistoryIQ();
		// a room's history (the reply names its roomJID) is read back as the RoomHistoryIQ it asked
		String roomJid = null;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("result".equals(name)) {
					iq.setResult(Boolean.parseBoolean(parser.nextText()));
				} else if ("size".equals(name)) {
					// Integer.parseInt throws NumberFormatException if size is empty or not a
					// number, which aborts the whole parse.
					iq.setSize(Integer.parseInt(parser.nextText()));
				} else if ("roomJID".equals(name)) {
					roomJid = parser.nextText();
				}
			} else if ((eventType == XmlPullParser.END_TAG)
					&& (parser.getName().equals("query"))) {
				done = true;
			}
		}
		// Only the presence of a room JID decides the returned type. The success flag and the
		// count are copied across through the ChatHistoryIQ getters.
		if (roomJid != null) {
			RoomHistoryIQ roomIq = new RoomHistoryIQ();
			roomIq.setRoomJid(roomJid);
			roomIq.setEnabled(iq.isSuccess());
			roomIq.setCount(iq.getCount());
			return roomIq;
		}
		return iq;
	}
}
