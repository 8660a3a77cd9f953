/*
 * Parses a read mail reply into the inner MailContentRevIQ, keeping the mail id, the content id
 * and the mail body text. The IQ can serialize these values back as a query in the fd:im:readmail
 * namespace.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 读取邮件内容
 */
public class MailContentProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        MailContentRevIQ iq = new MailContentRevIQ();
        boolean done = false;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if ("mailId".equals(name))
                {
                    iq.mailId = parser.nextText();
                } else if ("contentId".equals(name))
                {
                    iq.contentId = parser.nextText();
                } else if ("mail".equals(name))
                {
                    // The mail body arrives through nextText, so it must be plain text or escaped
                    // markup. Raw child elements inside mail would make nextText throw.
                    iq.mail = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query")))
            {

                done = true;
            }
        }
        return iq;
    }

    /**
     * The class has no getters, so only parseIQ or code in this package can read or set its
     * fields.
     */
    public class MailContentRevIQ extends IQ
    {
        String mailId;
        String contentId;
        String mail;

        @Override
        public String getChildElementXML()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:readmail\">");
            // Each value is escaped with StringUtils.escapeForXML on output, so a body holding
            // markup characters is written as text rather than as child elements.
            sb.append("<mailId>").append(StringUtils.escapeForXML(mailId)).append("</mailId>");
            sb.append("<contentId>").append(StringUtils.escapeForXML(contentId)).append("</contentId>");
            sb.append("<mail>").append(StringUtils.escapeForXML(mail)).append("</mail>");
            sb.append("</query>");
            return sb.toString();
        }
    }
}
