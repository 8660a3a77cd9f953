package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 完成任务 **/
public class EndCommitIQ extends IQ {
	private String locusId; // 轨迹的唯一标志
	private String status; // 任务状态
	private String endLocation;// 终点地址
	private int consumtime; // 耗时
	private int pathlength; // 路程
	private double endLatitude; // 终点纬度
	private double endLongitude; // 终点经度
	private String endTime; // 结束时间
	private String fromName;
	
	/**
	 * sequence and uploaded are client-side state only. getChildElementXML does not write them.
	 */
	int sequence;
	private boolean uploaded;
	
	/**
	 * @param endLatitude
	 *            the endLatitude to set
	 */
	public final void setEndLat(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	/**
	 * @param consumtime
	 *            the consumtime to set
	 */
	public final void setConsumeTime(int consumtime) {
		this.consumtime = consumtime;
	}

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
	 * @return the sequence
	 */
	public final int getSequence() {
		return sequence;
	}

	/**
	 * @param endLongitude
	 *            the endLongitude to set
	 */
	public final void setEndLng(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	/**
	 * @param pathlength
	 *            the pathlength to set
	 */
	public final void setPathLength(int pathlength) {
		this.pathlength = pathlength;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setEndLocationStatus(String status) {
		this.status = status;
	}

	/**
	 * @param sequence
	 *            the sequence to set
	 */
	public final void setErrorCode(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param endLocation
	 *            the endLocation to set
	 */
	public final void setEndLocationAddr(String endLocation) {
		this.endLocation = endLocation;
	}
	/**
	 * @param fromName the fromName to set
	 */
	public final void setName(String fromName) {
		this.fromName = fromName;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		buf.append("<action>endCommit</action>"); // 完成任务
		// Every element except fromName is always written. The ints and doubles are appended as
		// Java prints them, so an unset endLatitude is sent as "0.0".
		buf.append("<locusId>").append(StringUtils.escapeForXML(locusId)).append("</locusId>");
		buf.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		buf.append("<endlocation>").append(StringUtils.escapeForXML(endLocation))
				.append("</endlocation>");
		// consumtime and pathlength are written as plain decimal ints, for example
		// <consumtime>120</consumtime>.
		buf.append("<consumtime>").append(consumtime).append("</consumtime>");
		buf.append("<pathlength>").append(pathlength).append("</pathlength>");
		buf.append("<endlatitude>").append(endLatitude)
				.append("</endlatitude>");
		buf.append("<endlongitude>").append(endLongitude).append(
				"</endlongitude>");
		buf.append("<endtime>").append(StringUtils.escapeForXML(endTime)).append("</endtime>");
		// fromName is the only optional element. When it is null the element is left out instead
		// of being sent empty.
		if(null!= fromName){
		buf.append("<fromName>").append(StringUtils.escapeForXML(fromName)).append("</fromName>");}
		buf.append("</query>");
		return buf.toString();
	}
}
