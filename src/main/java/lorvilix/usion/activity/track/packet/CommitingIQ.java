/*
 * Builds the request that uploads track data: getChildElementXML writes the track action
 * "commiting" with the data and identification fields, escaped for XML.
 */
package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 提交轨迹数据 **/
public class CommitingIQ extends IQ {
	private String data;
	private String identification;
	private boolean committing;

	/**
	 * @param committing
	 *            the committing to set
	 */
	public final void setResult(boolean committing) {
		// The committing flag set here is never written by getChildElementXML, so it does not
		// change the request.
		this.committing = committing;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		buf.append("<action>commiting</action>");
		buf.append("<data>").append(StringUtils.escapeForXML(data)).append("</data>");
		buf.append("<identification>").append(StringUtils.escapeForXML(identification)).append(
				"</identification>");
		buf.append("</query>");
		return buf.toString();
	}

	

}
