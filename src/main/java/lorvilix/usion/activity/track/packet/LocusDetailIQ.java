package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 轨迹任务具体信息 **/
public class LocusDetailIQ extends IQ {
	/**
	 * Only locusId is sent in the query. fromName and uploaded stay on the client object.
	 */
	String locusId;
	String fromName;
	boolean uploaded;
	
	/**
	 * @param locusId
	 *            the locusId to set
	 */
	public final void setLocusId(String locusId) {
		this.locusId = locusId;
	}

	/**
	 * @param uploaded the uploaded to set
	 */
	public final void setResult(boolean uploaded) {
		this.uploaded = uploaded;
	}

	/**
	 * @return the uploaded
	 */
	public final boolean isUploaded() {
		return uploaded;
	}
	

	/**
	 * @return the fromName
	 */
	public final String getFromName() {
		return fromName;
	}

	/**
	 * @param fromName the fromName to set
	 */
	public final void setResponse(String fromName) {
		this.fromName = fromName;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		buf.append("<action>getLocusDetail</action>"); // 获取任务轨迹明细
		// locusId is always written. The server receives the escaped id as the locusId element.
		buf.append("<locusId>").append(StringUtils.escapeForXML(locusId)).append("</locusId>");
		buf.append("</query>");
		return buf.toString();
	}
}
