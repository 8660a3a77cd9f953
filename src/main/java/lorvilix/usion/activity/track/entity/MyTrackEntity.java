package lorvilix.usion.activity.track.entity;

import java.io.Serializable;

/**
 * 我的轨迹实体对象
 */
public class MyTrackEntity implements Serializable{

	
	/**
	 * Changing this value makes previously serialized MyTrackEntity instances unreadable by Java
	 * deserialization.
	 */
	private static final long serialVersionUID = 2333141694862366401L;
	
	 String user;
	 String locusId;
	 String userName;
	 String guid;
	 String startLocation;
	 String endLocation;
	 String startTime;
	 String endTime;
	 String task;
	 /**
	  * Destination coordinates default to 0.0. StartCommitIQ only writes coordinates above 0, so a
	  * 0.0 copied into it is not sent.
	  */
	 double destinationLongitude;
	 double destinationLatitude;
	 String destinationAddress;
	 String destinationName;
	 String status;
	 /**
	  * These are spelled consumTime and pathLength here, but consumtime and pathlength in
	  * LocusDetailEntity and the IQ packets. Values copied between them must be mapped by name by
	  * hand.
	  */
	 int consumTime;  //耗时
	 int pathLength; //路程
	 /**
	  * writeTime is a String and insertTime a long. They are separate fields, and nothing here
	  * derives one from the other.
	  */
	 String writeTime; // 创建时间
	 long insertTime;
	 /**
	  * A new track starts as not deleted.
	  */
	 boolean deleted = false;
	/**
	 * @return the consumTime
	 */
	public int getConsumTime() {
		return consumTime;
	}
	/**
	 * @return the deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}
	/**
	 * @param consumTime the consumTime to set
	 */
	public void setConsumTime(int consumTime) {
		this.consumTime = consumTime;
	}
	
	
	
	/**
	 * @return the destinationAddress
	 */
	public String getDestinationAddress() {
		return destinationAddress;
	}
	/**
	 * @return the destinationLatitude
	 */
	public double getDestinationLatitude() {
		return destinationLatitude;
	}
	/**
	 * @return the destinationLongitude
	 */
	public double getDestinationLongitude() {
		return destinationLongitude;
	}
	/**
	 * @return the destinationName
	 */
	public String getDestinationName() {
		return destinationName;
	}
	
	/**
	 * @return the endLocation
	 */
	public String getEndLocation() {
		return endLocation;
	}
	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}
	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * These are plain accessors for insertTime. Nothing here converts to or from writeTime.
	 */
	public long getInsertTime() {
		return insertTime;
	}
	/**
	 * @return the locusId
	 */
	public String getLocusId() {
		return locusId;
	}
	/**
	 * @return the pathLength
	 */
	public int getPathLength() {
		return pathLength;
	}
	/**
	 * @return the startLocation
	 */
	public String getStartLocation() {
		return startLocation;
	}
	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @return the task
	 */
	public String getTask() {
		return task;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @return the writeTime
	 */
	public String getWriteTime() {
		return writeTime;
	}
	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	/**
	 * @param destinationAddress the destinationAddress to set
	 */
	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}
	/**
	 * @param destinationLatitude the destinationLatitude to set
	 */
	public void setDestinationLatitude(double destinationLatitude) {
		this.destinationLatitude = destinationLatitude;
	}
	/**
	 * @param destinationLongitude the destinationLongitude to set
	 */
	public void setDestinationLongitude(double destinationLongitude) {
		this.destinationLongitude = destinationLongitude;
	}
	/**
	 * @param destinationName the destinationName to set
	 */
	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
	
	/**
	 * @param endLocation the endLocation to set
	 */
	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}
	/**
	 * @param locusId the locusId to set
	 */
	public void setLocusId(String locusId) {
		this.locusId = locusId;
	}
	/**
	 * @param pathLength the pathLength to set
	 */
	public void setPathLength(int pathLength) {
		this.pathLength = pathLength;
	}
	/**
	 * @param startLocation the startLocation to set
	 */
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @param task the task to set
	 */
	public void setTask(String task) {
		this.task = task;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @param writeTime the writeTime to set
	 */
	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}
	 
	 
}
