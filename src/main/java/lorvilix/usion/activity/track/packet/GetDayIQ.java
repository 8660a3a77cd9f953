package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 按天获取日程 **/

public class GetDayIQ extends IQ {
	/**
	 * page and limit default to 0 and are always written, so a request that never sets them
	 * carries <page>0</page><limit>0</limit>.
	 */
	private int page=0;
	private int limit=0;
	private String operator;
	private boolean fullDay;
	private String date;
	private String remark;

	/**
	 * @return the date
	 */
	public final String getDate() {
		return date;
	}

	/**
	 * @return the remark
	 */
	public final String getRemark() {
		return remark;
	}

	/**
	 * @param fullDay
	 *            the fullDay to set
	 */
	public final void setResult(boolean fullDay) {
		this.fullDay = fullDay;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public final void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public final void setUsername(String operator) {
		this.operator = operator;
	}


	/**
	 * @return the fullDay
	 */
	public final boolean isFullDay() {
		return fullDay;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public final void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public final void setResponse(String date) {
		this.date = date;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public final void setErrorCode(String remark) {
		this.remark = remark;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		buf.append("<action>getDay</action>");  //按天查询
		// The query carries page, limit and operator only. fullDay, date and remark stay on the
		// client object.
		buf.append("<page>").append(page).append("</page>");
		buf.append("<limit>").append(limit).append("</limit>");
		buf.append("<operator>").append(StringUtils.escapeForXML(operator)).append("</operator>");
		buf.append("</query>");
		return buf.toString();
	}


}
