package lorvilix.usion.util;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a reply of <row> elements into a Datapack: each row becomes a ParamHolder holding one
 * parameter per child element (name to text). Registered for the namespaces answered that way
 * (com:im:userinfos).
 */
public class DatapackProvider implements IQProvider
{
    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException
    {
        Datapack datapack = new Datapack();
        ParamHolder row = null;
        boolean done = false;
        while (!done)
        {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG)
            {
                if ("row".equals(parser.getName()))
                {
                    row = new ParamHolder();
                    datapack.getRows().add(row);
                } else if (row != null)
                {
                    row.getParams().put(parser.getName(), parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG)
            {
                if ("row".equals(parser.getName()))
                {
                    row = null;
                } else if ("query".equals(parser.getName()))
                {
                    done = true;
                }
            }
        }
        datapack.setComplete();
        return datapack;
    }
}
