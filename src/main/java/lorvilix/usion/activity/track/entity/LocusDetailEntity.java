package lorvilix.usion.activity.track.entity;

import java.io.Serializable;

/**
 * 轨迹明细实体对象
 */
public class LocusDetailEntity implements Serializable{

	/**
	 * Changing this value makes previously serialized LocusDetailEntity instances unreadable by
	 * Java deserialization.
	 */
	private static final long serialVersionUID = -5845570847203979698L;
	String locusId;
	String writeTime;
	String gpsTime;
	double longitude;
	double latitude;
	String guid;
	String userId;
	/**
	 * A new record starts as not deleted and as uploaded, so a point that has not been sent yet
	 * must be marked with setUpload(false).
	 */
	boolean deleted = false;
	// 是否上传成功标识
	boolean isUpload = true;
	
	/**
	 * Both start at 0 when never set, and being int they wrap past Integer.MAX_VALUE.
	 */
	int consumtime=0;//耗时
	int pathlength=0; //路程	
	
	String identification;//本次任务的唯一标识

	
	/**
	 * @return the consumtime
	 */
	public int getConsumtime() {
		return consumtime;
	}
	/**
	 * @return the gpsTime
	 */
	public String getGpsTime() {
		return gpsTime;
	}
	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @return the identification
	 */
	public String getIdentification() {
		return identification;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @return the locusId
	 */
	public String getLocusId() {
		return locusId;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @return the pathlength
	 */
	public int getPathlength() {
		return pathlength;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @return the writeTime
	 */
	public String getWriteTime() {
		return writeTime;
	}
	/**
	 * @return the deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}
	/**
	 * @return the isUpload
	 */
	public boolean isUpload() {
		return isUpload;
	}
	/**
	 * @param consumtime the consumtime to set
	 */
	public void setConsumtime(int consumtime) {
		this.consumtime = consumtime;
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	/**
	 * @param gpsTime the gpsTime to set
	 */
	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}
	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @param identification the identification to set
	 */
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @param locusId the locusId to set
	 */
	public void setLocusId(String locusId) {
		this.locusId = locusId;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @param pathlength the pathlength to set
	 */
	public void setPathlength(int pathlength) {
		this.pathlength = pathlength;
	}
	/**
	 * @param isUpload the isUpload to set
	 */
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @param writeTime the writeTime to set
	 */
	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}
	
	
}
