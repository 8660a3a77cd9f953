/*
 * Parses the reply to an application data query into an AllApplyDataIQ, walking the child elements
 * until the closing query tag. Each child's text is read with nextText, so every element inside
 * query must hold only text. The response text is kept only if a result element with exactly
 * "true" came before it. For example, result true then response X gives appData X, while response
 * X then result true leaves appData unset. The errorMessage and errorCode texts fill appRemark and
 * appCategory.
 */
package lorvilix.usion.provider;

import lorvilix.usion.packet.AllApplyDataIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用数据的查询
 */
public class AllApplyDataProvider implements IQProvider {

    public final String resultTag = "result";
    public final String responseTag = "response";
    public final String errorMessageTag = "errorMessage";
    public final String errorCodeTag = "errorCode";
    /**
     * Instance state that is reset at the start of each parseIQ call. Once it is set it stays true
     * for the rest of that call, even if a later result element says otherwise.
     */
    boolean resultSuccess = false;

    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        AllApplyDataIQ iqResult = new AllApplyDataIQ();
        resultSuccess = false;
        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = parser.nextText();

                if (resultTag.equals(name)) {
                    if ("true".equals(value))
                        resultSuccess = true;
                }
                if (resultSuccess && responseTag.equals(name)) {
                    iqResult.appData = value;
                }
                if (errorMessageTag.equals(name)) {
                    if (null != value && value.length() > 0)
                        iqResult.appRemark = value;
                }
                if (errorCodeTag.equals(name)) {
                    if (null != value && value.length() > 0)
                        iqResult.appCategory = value;
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query"))) {
                done = true;
            }
        }
        return iqResult;
    }
}
