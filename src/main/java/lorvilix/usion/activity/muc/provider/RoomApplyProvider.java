/*
 * Reads one fd:muc:apply:verify:service query by collecting the text of five known elements, then
 * builds a CheckRoomIQ or an ApplyRoomIQ from the action.
 */
package lorvilix.usion.activity.muc.provider;

import java.io.IOException;

import lorvilix.usion.activity.muc.packet.ApplyRoomIQ;
import lorvilix.usion.activity.muc.packet.CheckRoomIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses fd:muc:apply:verify:service replies: a "check" action gives a CheckRoomIQ (result,
 * maxUsers, exceed), any other (apply) an ApplyRoomIQ with its result, as the senders cast them.
 */
public class RoomApplyProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
        String action = null;
        String result = null;
        String maxUsers = null;
        String exceed = null;
        String roomId = null;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Here the action comes from element text, not a type attribute. Unknown tags are
                // passed over, and a repeated element keeps its last text.
                if ("action".equals(name)) {
                    action = parser.nextText();
                } else if ("result".equals(name)) {
                    result = parser.nextText();
                } else if ("maxUsers".equals(name)) {
                    maxUsers = parser.nextText();
                } else if ("exceed".equals(name)) {
                    exceed = parser.nextText();
                } else if ("roomid".equals(name)) {
                    roomId = parser.nextText();
                }
            } else if (eventType == XmlPullParser.END_TAG && "query".equals(parser.getName())) {
                done = true;
            }
        }
        // Any action other than check, including none, yields an ApplyRoomIQ. Missing elements
        // reach their setters as null, and maxUsers and exceed are dropped on that path.
        if ("check".equals(action)) {
            CheckRoomIQ iq = new CheckRoomIQ();
            iq.setResult(result);
            iq.setMaxUsers(maxUsers);
            iq.setExceed(exceed);
            iq.setRoomId(roomId);
            return iq;
        }
        ApplyRoomIQ iq = new ApplyRoomIQ();
        iq.setResult(result);
        iq.setRoomId(roomId);
        return iq;
    }
}
