/*
 * Holds one schedule entry: a guid, a name, an operator, start and end times, a full-day flag and
 * a write time. All of them are kept as strings with no parsing or checks.
 */
package lorvilix.usion.activity.track.entity;

import java.io.Serializable;

/**
 * 轨迹日程实体对象
 */
public class TrackScheduleEntity implements Serializable{

	
	/**
	 * This is the same value as MyTrackEntity's serialVersionUID, but Java serialization also
	 * records the class name, so the two types are still told apart.
	 */
	private static final long serialVersionUID = 2333141694862366401L;
	
	private String guid;
	/**
	 * This is a String, not a boolean, so whatever text is set is stored as is.
	 */
	private String isFullDay;
	private String endTime;
	private String operator;
	private String startTime;
	/**
	 * The accessors use the lowercase spelling, so the bean property is writetime, not writeTime.
	 */
	private String writetime;
	private String name;
	
	
	
	public String getEndTime() {
		return endTime;
	}
	public String getGuid() {
		return guid;
	}
	public String getIsFullDay() {
		return isFullDay;
	}
	public String getName() {
		return name;
	}
	public String getOperator() {
		return operator;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getWritetime() {
		return writetime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setIsFullDay(String isFullDay) {
		this.isFullDay = isFullDay;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setWritetime(String writetime) {
		this.writetime = writetime;
	}
	
	
		
}
