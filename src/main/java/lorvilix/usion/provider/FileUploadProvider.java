/*
 * Parses an upload reply into the inner FileUploadRevIQ, reading timestamp, result, upload path
 * and the uploaded flag until the closing query tag. The same IQ can write those four values back
 * as a query element in the fd:im:file:upload namespace. The upload URL, size and target live only
 * in fields that are set through setters.
 */
package lorvilix.usion.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileUploadProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// FileUploadRevIQ is a non-static inner class, so it can only be created with an enclosing
		// provider instance, as is done here.
		FileUploadRevIQ iq = new FileUploadRevIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// result返回信息
				if ("timestamp".equals(name)) {
					iq.timestamp = parser.nextText();
				} else if ("result".equals(name)) {
					// Boolean.parseBoolean gives true only for "true" in any letter case. Any
					// other text gives false, and a missing element leaves the field at its
					// default false.
					iq.result = Boolean.parseBoolean(parser.nextText());
				} else if ("fileUploadPath".equals(name)) {
					iq.fileUploadPath = parser.nextText();
				} else if ("isUploaded".equals(name)) {
					iq.uploaded = Boolean.parseBoolean(parser.nextText());
				}
			} else if ((eventType == XmlPullParser.END_TAG)
					&& (parser.getName().equals("query"))) {
				done = true;
			}
		}
		return iq;
	}

	public class FileUploadRevIQ extends IQ {
		String timestamp;
		boolean result;
		String fileUploadPath;
		boolean uploaded;

		String uploadUrl;
		long fileSize;
		String uploadTarget;

		@Override
		public String getChildElementXML() {
			// Values are appended without escaping, and a null string field is written as the text
			// null.
			StringBuffer sb = new StringBuffer();
			sb.append("<query xmlns=\"fd:im:file:upload\">");
			sb.append("<timestamp>").append(timestamp).append("</timestamp>");
			sb.append("<result>").append(result).append("</result>");
			sb.append("<fileUploadPath>").append(fileUploadPath).append("</fileUploadPath>");
			sb.append("<isUploaded>").append(uploaded).append("</isUploaded>");
			sb.append("</query>");
			return sb.toString();
		}

		public final boolean getResult() {
			return result;
		}

		public final String getFileUploadPath() {
			return fileUploadPath;
		}

		public final boolean isUploaded() {
			return uploaded;
		}

		public final String getUploadUrl() {
			return uploadUrl;
		}

		public final void setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
		}

		public final String getUploadTarget() {
			return uploadTarget;
		}

		public final void setUploadTarget(String uploadTarget) {
			this.uploadTarget = uploadTarget;
		}

		public final long getFileSize() {
			return fileSize;
		}

		public final void setFileSize(long fileSize) {
			this.fileSize = fileSize;
		}
	}
}
