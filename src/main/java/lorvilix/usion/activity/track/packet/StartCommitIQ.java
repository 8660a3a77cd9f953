package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 开始任务 **/
public class StartCommitIQ extends IQ {
	
	/**
	 * The query carries only task, guid, starttime, startlocation, destination name and address,
	 * status, the destination coordinates and fromName.
	 */
	private String task; // 任务Id
	private String guid;
	private String startTime; 
	private String startLocation;// 任务开始地址
	private String destinationName; // 目的地名称
	private String destinationAddress; // 目的地地址
	private String status; // 任务状态
	private boolean fullDay;
	
	private double startLatitude; //开始纬度
	private double startLongitude;  //开始经度
	private String operator;
	
	private double destinationLatitude;  //目的地纬度
	private double destinationLongitude; // 目的地经度
	private String endLocation; //结束位置信息
	private String endTime;  //轨迹的结束时间
	private String fromName;
	/**
	 * @param startLatitude
	 *            the startLatitude to set
	 */
	public final void setStartLat(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	

	/**
	 * @param task
	 *            the task to set
	 */
	public final void setLocusName(String task) {
		this.task = task;
	}

	/**
	 * @param fullDay
	 *            the fullDay to set
	 */
	public final void setResult(boolean fullDay) {
		this.fullDay = fullDay;
	}

	/**
	 * @return the fullDay
	 */
	public final boolean isFullDay() {
		return fullDay;
	}

	/**
	 * @return the locusId: the one sent, or the one the reply carries
	 */
	public final String getLocusId() {
		return guid;
	}

	/**
	 * @param startLongitude
	 *            the startLongitude to set
	 */
	public final void setStartLng(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	/**
	 * @param guid
	 *            the guid to set
	 */
	public final void setLocusId(String guid) {
		this.guid = guid;
	}

	/**
	 * @return the endLocation
	 */
	public final String getEndLocation() {
		return endLocation;
	}


	/**
	 * @param destinationLatitude
	 *            the destinationLatitude to set
	 */
	public final void setEndLat(double destinationLatitude) {
		this.destinationLatitude = destinationLatitude;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}



	/**
	 * @param destinationLongitude
	 *            the destinationLongitude to set
	 */
	public final void setEndLng(double destinationLongitude) {
		this.destinationLongitude = destinationLongitude;
	}

	/**
	 * @param startLocation
	 *            the startLocation to set
	 */
	public final void setStartLocationAddr(String startLocation) {
		this.startLocation = startLocation;
	}

	/**
	 * @param destinationName
	 *            the destinationName to set
	 */
	public final void setEndLocationName(String destinationName) {
		this.destinationName = destinationName;
	}

	/**
	 * @param destinationAddress
	 *            the destinationAddress to set
	 */
	public final void setEndLocationAddr(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setEndLocationStatus(String status) {
		this.status = status;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public final void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @param endLocation
	 *            the endLocation to set
	 */
	public final void setErrorCode(String endLocation) {
		this.endLocation = endLocation;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public final void setErrorMessage(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * @param fromName the fromName to set
	 */
	public final void setName(String fromName) {
		this.fromName = fromName;
	}



	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		// The action element is always written. Every other element depends on its value being
		// set.
		buf.append("<action>startCommit</action>");
		// Each string element is left out when its field is null, so the server sees it as absent.
		// An empty string is still written as an empty element.
		if (null != task)
			buf.append("<task>").append(StringUtils.escapeForXML(task)).append("</task>");
		if (null != guid)
			buf.append("<guid>").append(StringUtils.escapeForXML(guid)).append("</guid>");
		if (null != startTime)
			buf.append("<starttime>").append(StringUtils.escapeForXML(startTime)).append("</starttime>");
		if (null != startLocation)
			buf.append("<startlocation>").append(StringUtils.escapeForXML(startLocation))
					.append("</startlocation>");
		if (null != destinationName)
			buf.append("<destinationName>").append(StringUtils.escapeForXML(destinationName))
					.append("</destinationName>");
		if (null != destinationAddress)
			buf.append("<destinationAddress>").append(StringUtils.escapeForXML(destinationAddress))
					.append("</destinationAddress>");
		if (null != status)
			buf.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		// Coordinates are written only when strictly above 0. An unset 0.0 is left out, and so are
		// negative values. For example, 39.9 is written as
		// <destinationlatitude>39.9</destinationlatitude>, while -33.8 is not written.
		if(destinationLatitude>0)
		buf.append("<destinationlatitude>").append(destinationLatitude).append(
				"</destinationlatitude>");
		if(destinationLongitude>0)
		buf.append("<destinationlongitude>").append(destinationLongitude)
				.append("</destinationlongitude>");
		// fromName follows the same rule as the string elements above: it is left out when null.
		if(null!=fromName)
			buf.append("<fromName>").append(StringUtils.escapeForXML(fromName))
			.append("</fromName>");
		buf.append("</query>");
		return buf.toString();
	}

	
}
