package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 解析快速查找联系人(fd:im:querypersonfast)返回的数据
 */
public class QueryContactProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        // searchText echoes the query the reply belongs to; message carries the JSON result
        // {success, pageCount, start, result:[...]} or the text "error".
        QueryContactRevIQ iq = new QueryContactRevIQ();
        boolean done = false;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if ("searchText".equals(name))
                {
                    iq.searchText = parser.nextText();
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

    /**
     * Reply to QueryContactIQ.
     */
    public static class QueryContactRevIQ extends IQ
    {
        String searchText;
        String message;

        public String getSearchText()
        {
            return searchText;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public String getChildElementXML()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("<query xmlns=\"fd:im:querypersonfast\">");
            if (searchText != null)
            {
                sb.append("<searchText>").append(StringUtils.escapeForXML(searchText)).append("</searchText>");
            }
            if (message != null)
            {
                sb.append("<message>").append(StringUtils.escapeForXML(message)).append("</message>");
            }
            sb.append("</query>");
            return sb.toString();
        }
    }
}
