package lorvilix.usion.activity.track.entity;

import java.io.Serializable;

/**
 * One sampled track point. Unlike LocusDetailEntity it has no user, guid, deleted or upload state,
 * and TrackCommitData carries a list of these.
 */
public class TempTrackLatlngEntity implements Serializable {
	private static final long serialVersionUID = 397687598978957790L;
	private String locusId;
	private String gpsTime;
	private double longitude ;
	private double latitude;
	/**
	 * Both start at 0 when never set, and being int they wrap past Integer.MAX_VALUE.
	 */
	private int consumtime;//耗时
	private int pathlength; //路程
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
	 * @param consumtime the consumtime to set
	 */
	public void setConsumtime(int consumtime) {
		this.consumtime = consumtime;
	}
	/**
	 * @param gpsTime the gpsTime to set
	 */
	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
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
	
	

}
