/*
 * Serializable holder for four string values (task guid, auto type, processing URL and parent id)
 * with getters and setters; each stays null until its setter is called.
 */
package lorvilix.usion.activity.task;

import java.io.Serializable;

public class TaskHandleEntity implements Serializable{
	
	private String TASKGUID;
	private String AUTOTYPE;
	private String PROCURL;
	private String PARENTID;
	public String getAUTOTYPE() {
		return AUTOTYPE;
	}
	public String getPARENTID() {
		return PARENTID;
	}
	public String getPROCURL() {
		return PROCURL;
	}
	public String getTASKGUID() {
		return TASKGUID;
	}
	public void setAUTOTYPE(String autotype) {
		this.AUTOTYPE = autotype;
	}
	
	public void setPARENTID(String parentid) {
		this.PARENTID = parentid;
	}
	public void setPROCURL(String procurl) {
		this.PROCURL = procurl;
	}
	public void setTASKGUID(String taskguid) {
		TASKGUID = taskguid;
	}
	
}
