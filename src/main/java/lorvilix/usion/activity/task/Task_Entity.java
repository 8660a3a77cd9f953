/*
 * Holds one task's fields for the list adapters and task screens; it is Serializable, so it can
 * travel in an Intent or Bundle. Two title and content pairs exist side by side, title with
 * content and taskTitle with taskContent, each pair with its own getters.
 */
package lorvilix.usion.activity.task;

import java.io.Serializable;

public class Task_Entity implements Serializable {

	public String content;
	public String createtime;
	public String flowID;
	public String grade;
	public String id;
	public String state;
	public String title;
	public String url;
	public String value;

	/**
	 * keyValue starts empty and is the value UrgeTask sends to the server for a task.
	 */
	public String keyValue = "";
	
	private String parentId = "-1";
	
	private String procurl = "";
	
	public int getSelectCode() {
		return selectCode;
	}

	public void setSelectCode(int selectCode) {
		this.selectCode = selectCode;
	}

	/**
	 * -1 marks an unselected task. SelectionCountListener counts 0 as forward and 1 as back, and
	 * SelectCodeClickListener sets one of those two.
	 */
	public int selectCode = -1;
	
	public int getPreGuid() {
		return preGuid;
	}

	public void setPreGuid(int preGuid) {
		this.preGuid = preGuid;
	}

	public int preGuid = -1;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	/**
	 * taskId, taskTitle and taskContent start with fixed values that only their setters replace.
	 * getTaskTitle, used for the flow screen's title, returns taskTitle, not title.
	 */
	public String taskId = "22222";
	public String taskTitle = "22222";
	public String taskContent = "2233322";

	/**
	 * Set to the current time in milliseconds when the object is built.
	 */
	public Long time = System.currentTimeMillis();

	/**
	 * Every String field gets a non-null starting value, so a getter returns null only after its
	 * setter was given null.
	 */
	public Task_Entity() {
		this.grade = "3";
		this.value = "0";
		this.title = "54444444444";
		this.id = "54444444444";
		this.flowID = "54444444444";
		this.content = "54444444444";
		this.createtime = "2014-12-20 10:48:23";
		
		this.state = "54444444444";
		this.url = "54444444444";
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getFlowID() {
		return flowID;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public Long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getValue() {
		return value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setFlowID(String flowID) {
		this.flowID = flowID;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public String getProcurl() {
		return procurl;
	}

	public void setProcurl(String procurl) {
		this.procurl = procurl;
	}

}
