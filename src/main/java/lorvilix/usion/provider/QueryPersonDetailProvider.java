package lorvilix.usion.provider;

import lorvilix.usion.xmppmanager.XmppService;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reply to QueryPersonDetailIQ (fd:im:querypersondetail): its message (the page as JSON, or
 * "error") is handed to XmppService, which broadcasts it to the advanced search result screen.
 */
public class QueryPersonDetailProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        boolean done = false;
        String message = null;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                if ("message".equals(parser.getName()))
                {
                    message = parser.nextText();
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query")))
            {
                done = true;
            }
        }
        if (message != null)
        {
            XmppService.instance.processMailContactSearch(message);
        }
        // Always null. The answer is handled through XmppService, not returned.
        return null;
    }
}
