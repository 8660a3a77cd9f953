/*
 * Parses a version check reply into an AppDownloadIQ by copying the text of five known child
 * elements into its fileMap. Each value is stored under a key that matches its tag name. Parsing
 * stops at the closing query tag, and the returned IQ carries only the elements that were found.
 */
package lorvilix.usion.provider;

import lorvilix.usion.packet.AppDownloadIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description 应用有无之前的版本升级数据查询的IQ
 */
public class AppCheckProvider implements IQProvider {

    final String timestampTag = "timestamp";
    final String resultTag = "result";
    final String fileDownloadPathTag = "fileDownloadPath";
    final String versionTag = "version";
    final String fileUploadPathTag = "fileUploadPath";

    @Override
    public IQ parseIQ(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        AppDownloadIQ appDownloadIQ = new AppDownloadIQ();
        boolean done = false;
        // Values are kept as raw strings; no parsing of the timestamp or the version happens here.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // The text is read before the name is matched, so an unknown child is still
                // consumed with its text and skipped. A child with nested elements would make
                // nextText throw.
                String value = parser.nextText();
                if (timestampTag.equals(name)) {
                    appDownloadIQ.fileMap.put("timestamp", value);
                } else if (resultTag.equals(name)) {
                    appDownloadIQ.fileMap.put("result", value);
                } else if (fileDownloadPathTag.equals(name)) {
                    appDownloadIQ.fileMap.put("fileDownloadPath", value);
                } else if (versionTag.equals(name)) {
                    appDownloadIQ.fileMap.put("version", value);
                } else if (fileUploadPathTag.equals(name)) {
                    appDownloadIQ.fileMap.put("fileUploadPath", value);
                }
            } else if ((eventType == XmlPullParser.END_TAG)
                    && (parser.getName().equals("query"))) {

                done = true;
            }
        }
        return appDownloadIQ;
    }

}
