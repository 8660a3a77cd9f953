package lorvilix.usion.activity.track.packet;

import org.jivesoftware.smack.packet.IQ;

/** 我的追踪 **/
public class MyTrackIQ extends IQ {

	/**
	 * page and limit default to 0 and are always written, for example
	 * <page>0</page><limit>0</limit> when never set.
	 */
	private int page;
	private int limit;
	String user;
	/**
	 * total and user are client-side state. The request carries only the action, page and limit.
	 */
	int total;
	private boolean fullDay;
	
	

	/**
	 * @param page
	 *            the page to set
	 */
	public final void setLastVisitTime(int page) {
		this.page = page;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public final void setLocusDatas(String user) {
		this.user = user;
	}

	/**
	 * @return the fullDay
	 */
	public final boolean isFullDay() {
		return fullDay;
	}

	/**
	 * @return the user
	 */
	public final String getUser() {
		return user;
	}

	/**
	 * @param fullDay the fullDay to set
	 */
	public final void setResult(boolean fullDay) {
		this.fullDay = fullDay;
	}

	/**
	 * @param limit
	 *            the limit to set
	 */
	public final void setCount(int limit) {
		this.limit = limit;
	}

	/**
	 * @return the total
	 */
	public final int getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public final void setErrorCode(int total) {
		this.total = total;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:track\">");
		buf.append("<action>getMyTrack</action>"); // 获取我的轨迹列表
		buf.append("<page>").append(page).append("</page>");
		buf.append("<limit>").append(limit).append("</limit>");
		buf.append("</query>");
		return buf.toString();
	}


}
