/*
 * Serializable holder for one record: eight string fields and one int, each with a plain getter
 * and setter. Nothing is validated, so a string field stays null until it is set.
 */
package lorvilix.usion.exam;

import java.io.Serializable;

public class ExamEntity implements Serializable {
	
	private String fExamId;
	private String fCreateDate;
	private String fUserId;
	private String fQsId;
	private String fAnswer;
	/**
	 * The only primitive field, so it reads 0 rather than null until set.
	 */
	private int fInt0;
	private String fString0;
	private String fString1;
	private String fString2;
	public String getfAnswer() {
		return fAnswer;
	}
	public String getfCreateDate() {
		return fCreateDate;
	}
	public String getfExamId() {
		return fExamId;
	}
	public int getfInt0() {
		return fInt0;
	}
	public String getfQsId() {
		return fQsId;
	}
	public String getfString0() {
		return fString0;
	}
	public String getfString1() {
		return fString1;
	}
	public String getfString2() {
		return fString2;
	}
	public String getfUserId() {
		return fUserId;
	}
	public void setfAnswer(String fAnswer) {
		this.fAnswer = fAnswer;
	}
	public void setfCreateDate(String fCreateDate) {
		this.fCreateDate = fCreateDate;
	}
	public void setfExamId(String fExamId) {
		this.fExamId = fExamId;
	}
	public void setfInt0(int fInt0) {
		this.fInt0 = fInt0;
	}
	public void setfQsId(String fQsId) {
		this.fQsId = fQsId;
	}
	public void setfString0(String fString0) {
		this.fString0 = fString0;
	}
	public void setfString1(String fString1) {
		this.fString1 = fString1;
	}
	public void setfString2(String fString2) {
		this.fString2 = fString2;
	}
	public void setfUserId(String fUserId) {
		this.fUserId = fUserId;
	}
	
}
