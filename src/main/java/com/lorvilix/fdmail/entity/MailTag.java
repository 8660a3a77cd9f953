/*
 * Serializable description of one mail tag: identifier, name, colour, owner, sender, receiver,
 * creation time and deleted and agent flags, kept in plain accessors. TagItemClickListener reads
 * tagName and tagColor when marking mails, and drops a tag's popup row after unmarking when agent
 * is true.
 */
package com.lorvilix.fdmail.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 邮件标签实体
 */
public class MailTag implements Serializable {

	String guid;// UUID
	String termCn;
	String tagName;// 标签名称
	String owner;// 所属主
	String tagColor;// 标签颜色
	String sender;// 发送人
	String receiver;// 接收人
	/**
	 * The getter and setter hand over the same Date object, so changing it through either side
	 * changes the tag's creation time too.
	 */
	Date createTime;// 创建时间
	boolean deleted;// 是否已删除
	boolean agent;

	public Date getCreateTime() {
		return createTime;
	}

	public String getGuid() {
		return guid;
	}

	public String getOwner() {
		return owner;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getSender() {
		return sender;
	}

	public String getTagColor() {
		return tagColor;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTermCn() {
		return termCn;
	}

	public boolean isAgent() {
		return agent;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setAgent(boolean agent) {
		this.agent = agent;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public void setTermCn(String termCn) {
		this.termCn = termCn;
	}
}
