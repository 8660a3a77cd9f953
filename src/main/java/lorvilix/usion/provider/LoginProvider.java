/*
 * Parses a login reply into the inner LoginRevIQ, keeping the text of the message and cookies
 * elements. The IQ can serialize those two values back as a query in the fd:im:loginInfo
 * namespace.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 解析登陆返回的数据
 */
public class LoginProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        LoginRevIQ iq = new LoginRevIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("message".equals(name)) {
                    // Other children are skipped without reading their text, so the loop walks
                    // into them and ignores their start tags. Only a closing query tag ends the
                    // loop.
                    iq.message = parser.nextText();
                } else if ("cookies".equals(name)) {
                    iq.cookies = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query"))) {

                done = true;
            }
        }
        return iq;
    }

    public class LoginRevIQ extends IQ {
        String message;
        String cookies;

        public final String getMessage() {
            return message;
        }

        public final String getCookies() {
            return cookies;
        }

        @Override
        public String getChildElementXML() {
            // Both values are written unescaped, and a field the parse never filled prints as
            // null.
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:loginInfo\">");
            sb.append("<message>").append(message).append("</message>");
            sb.append("<cookies>").append(cookies).append("</cookies>");
            sb.append("</query>");
            return sb.toString();
        }
    }
}
