/*
 * Parses a reply into the inner MailComposeRcvIQ, keeping the message text and the mailinfo text.
 * The IQ can write both values back as a query in the fd:im:replyAndForwardMail namespace.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 邮箱写邮件回复和外层的data
 */
public class MailComposeProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        MailComposeRcvIQ iq = new MailComposeRcvIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("message".equals(name)) {
                    iq.message = parser.nextText();
                } else if ("mailinfo".equals(name)) {
                    // The mailinfo text is stored as the parser returns it, with its XML entities
                    // already resolved. It is escaped again only on output.
                    iq.mailInfo = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query"))) {

                done = true;
            }
        }
        return iq;
    }

    public class MailComposeRcvIQ extends IQ {
        String message;
        String mailInfo;

        @Override
        public String getChildElementXML() {
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:replyAndForwardMail\">");
            sb.append("<message>").append(message).append("</message>");
            // mailInfo is escaped with StringUtils.escapeForXML so that markup inside it stays
            // text, while message is appended as is.
            sb.append("<mailinfo>").append(StringUtils.escapeForXML(mailInfo)).append("</mailinfo>");
            sb.append("</query>");
            return sb.toString();
        }
    }
}
