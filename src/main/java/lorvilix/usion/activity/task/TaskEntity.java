/*
 * Serializable record holding one message-style task: sender id and name, content, caption, link,
 * flow id, operation, read flag, receive time and a deleted flag, each with a plain getter and
 * setter and no logic.
 */
package lorvilix.usion.activity.task;

import java.io.Serializable;

public class TaskEntity implements Serializable{
	
	String sendid;
	String content;
	/**
	 * Defaults to 1 rather than 0, so a new instance carries that value until setReaded changes
	 * it.
	 */
	int readed = 1;
	/**
	 * Public, and the same field backs isDeleted() and setDeleted, so direct writes and setter
	 * writes are interchangeable.
	 */
	public boolean isDeleted = false;
	long receivetime;
	String sendname;
	/**
	 * time is a String, separate from the numeric receivetime; the setters keep no link between
	 * the two.
	 */
	String time;
	String url;
	String caption;
	String flowid;
	String operate;
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFlowid() {
		return flowid;
	}
	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public int getReaded() {
		return readed;
	}
	public void setReaded(int readed) {
		this.readed = readed;
	}
	public long getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(long receivetime) {
		this.receivetime = receivetime;
	}
	public String getSendid() {
		return sendid;
	}
	public void setSendid(String sendid) {
		this.sendid = sendid;
	}
	public String getSendname() {
		return sendname;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

}
