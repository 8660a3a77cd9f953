/*
 * Parses a mark mail reply into the inner MailMarkRevIQ, reading mark, color, mail id, operation
 * type and message as raw text until the closing query tag. The same IQ can serialize six fields
 * back as a query in the fd:im:markmail namespace.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 解析邮件Mark信息
 */
public class MailMarkProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        MailMarkRevIQ iq = new MailMarkRevIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("mark".equals(name)) {
                    // Each matched child is read with nextText. Unknown children are passed over,
                    // and their nested start tags are ignored too.
                    iq.mark = parser.nextText();
                } else if ("color".equals(name)) {
                    iq.color = parser.nextText();
                } else if ("mailId".equals(name)) {
                    iq.mailId = parser.nextText();
                } else if ("opType".equals(name)) {
                    iq.opType = parser.nextText();
                } else if ("message".equals(name)) {
                    iq.message = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query"))) {

                done = true;
            }
        }
        return iq;
    }

    public class MailMarkRevIQ extends IQ {
        String mark;
        String color;
        String mailId;
        String opType;
        /**
         * parseIQ never assigns location, so after parsing it is null and the serialized location
         * element holds the text null.
         */
        String location;
        String message;

        @Override
        public String getChildElementXML() {
            // Values are appended unescaped, so each one must already be valid XML text for the
            // output to stay well formed.
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:markmail\">");
            sb.append("<mark>").append(mark).append("</mark>");
            sb.append("<color>").append(color).append("</color>");
            sb.append("<mailId>").append(mailId).append("</mailId>");
            sb.append("<opType>").append(opType).append("</opType>");
            sb.append("<location>").append(location).append("</location>");
            sb.append("<message>").append(message).append("</message>");
            sb.append("</query>");
            return sb.toString();
        }
    }
}
