/*
 * Reads an offline count reply and, when its result is true, passes the response text to
 * XmppService.instance.processOfflineCount. No IQ is returned.
 */
package lorvilix.usion.provider;

import lorvilix.usion.xmppmanager.XmppService;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OfflineCountProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        boolean done = false;
        String response = null;
        String result = null;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if ("timestamp".equals(name))
                {
                    // The timestamp text is read and dropped so that the parser moves past that
                    // element.
                    parser.nextText();
                } else if ("result".equals(name))
                {
                    result = parser.nextText();
                } else if ("response".equals(name))
                {
                    response = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query")))
            {

                done = true;
            }
        }

        // result is compared ignoring case, so TRUE or True also pass. A missing response skips
        // the call even when the result is true.
        if ("true".equalsIgnoreCase(result) && null != response)
        {
            //在这里处理离线消息个数
            XmppService.instance.processOfflineCount(response);
        }
        // The caller receives null whatever the outcome, so the count reaches the app only through
        // the service call.
        return null;
    }

}
