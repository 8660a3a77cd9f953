/*
 * Parses a contacts reply into the inner MailContactRevIQ, reading pid, type, opType and message
 * as raw text until the closing query tag. The IQ can serialize those four fields back as a query
 * in the fd:im:contacts namespace.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 解析通讯录返回的数据
 */
public class MailContactProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        MailContactRevIQ iq = new MailContactRevIQ();
        boolean done = false;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                // Matching is case sensitive. The start tag of an unmatched child is passed over
                // without reading its text, so any nested elements inside it are walked but
                // ignored.
                if ("pid".equals(name))
                {
                    iq.pid = parser.nextText();
                } else if ("type".equals(name))
                {
                    iq.type = parser.nextText();
                } else if ("opType".equals(name))
                {
                    iq.opType = parser.nextText();
                } else if ("message".equals(name))
                {
                    iq.message = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query")))

            {
                done = true;
            }
        }
        return iq;
    }

    public class MailContactRevIQ extends IQ
    {
        String pid;
        String type;
        String opType;
        String message;

        @Override
        public String getChildElementXML()
        {
            // No value is escaped, so text holding markup characters is written into the element
            // as is. An unset field appears as null.
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:contacts\">");
            sb.append("<pid>").append(pid).append("</pid>");
            sb.append("<type>").append(type).append("</type>");
            sb.append("<opType>").append(opType).append("</opType>");
            sb.append("<message>").append(message).append("</message>");
            sb.append("</query>");
            return sb.toString();
        }
    }
}
