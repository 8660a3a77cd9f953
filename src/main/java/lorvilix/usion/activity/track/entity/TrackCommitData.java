package lorvilix.usion.activity.track.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of track points together with the user and task identification they belong to. bean
 * stays null until setBean is called.
 */
public class TrackCommitData implements Serializable {
	List<TempTrackLatlngEntity> bean;
	String userId;
	String identification;
	
	
	

	/**
	 * @return the bean
	 */
	public List<TempTrackLatlngEntity> getBean() {
		return bean;
	}
	/**
	 * @return the identification
	 */
	public String getIdentification() {
		return identification;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param bean the bean to set
	 */
	public void setBean(List<TempTrackLatlngEntity> bean) {
		this.bean = bean;
	}
	/**
	 * @param identification the identification to set
	 */
	public void setIdentification(String identification) {
		this.identification = identification;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
