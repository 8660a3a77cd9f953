/*
 * Serializable record of one mail operation: mail id, operation code, mail type and changed value,
 * stored and returned unchanged by plain accessors.
 */
package com.lorvilix.fdmail.entity;

import java.io.Serializable;

/**
 * 邮件异步操作实体
 */
public class MailAsync implements Serializable {

	/**
	 * An int, whereas MailEntity ids are long, so an id outside the int range cannot be held here.
	 */
	int mailID;// 邮件ID
	String opType;// 操作类型
	String mailType;// 邮件类型
	String changedValue;// 改变的值
	
	public String getChangedValue() {
		return changedValue;
	}
	public int getMailID() {
		return mailID;
	}
	public String getMailType() {
		return mailType;
	}
	public String getOpType() {
		return opType;
	}
	public void setChangedValue(String changedValue) {
		this.changedValue = changedValue;
	}
	public void setMailID(int mailID) {
		this.mailID = mailID;
	}
	public void setMailType(String mailType) {
		this.mailType = mailType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	
	
}
