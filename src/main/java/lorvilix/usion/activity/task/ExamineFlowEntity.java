/*
 * Serializable record of one step in an approval flow, holding its name, handler, handling time,
 * ids and state text.
 */
package lorvilix.usion.activity.task;

import java.io.Serializable;

/**
 * <pre><b>description</b>:审定流程</pre>
 */
public class ExamineFlowEntity implements Serializable{

	public String name;
	public String handleDate;
	/**
	 * @return handleDate，超过19个字符时只取前19个字符
	 */
	public String getHandleDate() {
		// Truncates the time text to 19 characters; a 23-character value keeps characters 0 to 18,
		// while null or shorter values come back unchanged.
		return handleDate != null && handleDate.length()>=19 ? handleDate.substring(0, 19) : handleDate;
	}
	public String getName(){
		// Joins handler and name with a slash; a null field shows up as the text "null".
		return this.handler+"/"+this.name;
	}
	public void setHandleDate(String handleDate) {
		this.handleDate = handleDate;
	}

	public String preGuid;
	public String guid;
	public String state;
	/**
	 * Turns the state text into a code: 0, 1 or -1 for the three known states, and -100 for null
	 * or any other text.
	 */
	public int status(){
		if(this.state != null){
			if(this.state.equals("未接收")) return 0;
			if(this.state.equals("已完成")) return 1;
			if(this.state.equals("已退回")) return -1;
		}
		return -100;
	}

	public String handler;


}
