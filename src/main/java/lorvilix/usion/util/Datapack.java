/*
 * Smack IQ packet whose child XML is a list of rows, one per ParamHolder in rows.
 * getChildElementXML walks rows in order and writes each param map entry as an element named by
 * its key, holding the XML-escaped text of its value.
 */
package lorvilix.usion.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class Datapack extends IQ
{
    private String name;
    private List<ParamHolder> rows;
    private String tag;
    private int offset;
    private boolean complete;

    public Datapack()
    {
        tag = "";
        rows = new ArrayList();
        offset = -1;
    }

    public final void setComplete()
    {
        complete = true;
    }

    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    public final List<ParamHolder> getRows()
    {
        return rows;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getChildElementXML()
    {
        StringBuilder stringbuilder = new StringBuilder();
        int i = 0;
        do
        {
            // With no rows the result is the empty string.
            if(i >= rows.size())
                return stringbuilder.toString();
            stringbuilder.append("<row>");
            Map map = ((ParamHolder)rows.get(i)).getParams();
            String key;
            Object value;
            // The loop's update clause closes each element after its value; e.g. {a=1<2} becomes
            // <row><a>1&lt;2</a></row>.
            for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); stringbuilder.append("</").append(key).append(">"))
            {
                key = (String)iterator.next();
                value = map.get(key);
                stringbuilder.append("<").append(key).append(">");
                // A null value is written as the text null.
                stringbuilder.append(StringUtils.escapeForXML(String.valueOf(value)));
            }

            stringbuilder.append("</row>");
            i++;
        } while(true);
    }
}
