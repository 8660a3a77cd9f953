/*
 * Serializable mail record holding addresses, names, times, subject, content, attachment data, tag
 * marks and several flags and codes used by the action listeners. Almost every accessor stores or
 * returns its field directly. The exceptions are setAdjSize and setLevel, which turn null into "",
 * and getReceiverMark, which repairs a null mark on read. The boolean group flag and the int
 * groupTag are separate fields behind overloaded setGroup methods.
 */
package com.lorvilix.fdmail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 邮件实体
 */
public class MailEntity implements Serializable {
	
	/**
	 * Fixed, so serialized copies still deserialize after compatible changes to the class;
	 * changing it makes previously serialized entities unreadable.
	 */
	private static final long serialVersionUID = -3329183185560672220L;
	/**
	 * A long; the listeners pass it to MailDatabase as is and turn it into a String for
	 * broadcasts.
	 */
	long id;// 邮件ID
	/**
	 * Most String fields start as "" so getters return "" rather than null, unless a setter is
	 * later given null.
	 */
	String receiver = "";// 接收人
	String receiverName = "";// 接收人名称
	String receiverGroup = "";// 接收人所在组
	String sender = "";// 发件人
	String senderName = "";// 发件人名称
	String senderGroup = "";// 发件人所在组
	String sendTime = "";// 发件时间
	String readTime = "";// 阅读时间
	String subject = "";// 主题
	/**
	 * A float, so fractional day counts are kept exactly as given.
	 */
	float keepDay;// 保留天数
	String receiveCustom = "";
	String adjunct = "";// 附件
	String adjSize = "";// 附件大小
	String type = "";// 邮件类型
	String level = "";// 邮件等级
	String note = "";
	String senderMark = "";// 发件人标记
	String senderColor = "";// 发件人标记颜色
	String receiverMark = "";// 收件人标记
	String receiverColor = "";// 收件人标记颜色
	float smsTip;// 短信提醒
	/**
	 * The flag read by isGroup(); the delete buttons reject a batch containing any mail where it
	 * is true.
	 */
	boolean group;// 是否为群发邮件
	/**
	 * The int counterpart to group, read by getGroup() and written by setGroup(int); the two
	 * fields never update each other.
	 */
	int groupTag;
	int reply;// 回复状态
	boolean proxy;// 是否为代理邮件
	String proxyID = "";// 代理工号
	/**
	 * A new entity carries this preset text until setMailSource replaces it.
	 */
	String mailSource = "[来自邮信 Android邮件]";// 邮件来源备注
	String content = "";// 邮件内容
	/**
	 * Sent together with the id in the delete and send broadcasts.
	 */
	String location = "";// 邮件位置
	/**
	 * SendMailsClickListener only sends mails whose icon state is 0, which is the default for a
	 * new entity.
	 */
	int iconState;// 图标状态
	String otherReadTime = "";
	String contentID = "";// 本地邮件内容ID
	String ccPsn = "";// 抄送人
	String mediaAdjunct = "";// 多媒体邮件附件
	/**
	 * Separate from type; this is the value the action listeners store and broadcast.
	 */
	String mailType = "";// 邮件类型
	/**
	 * Defaults to "0" rather than the "" used by the other Strings.
	 */
	String opType = "0";// 邮件的操作类型
	String receiveCustomCN = "";
	String rarname = "";
	String adjunctHandle = "";// 附件的handle
	/**
	 * Has no initial value, so getAdjList returns null until setAdjList is called.
	 */
	List<String[]> adjList;// 附件列表
	/**
	 * The only private field, reached through its getter and setter and 0 until set.
	 */
	private long receivetime;

	public List<String[]> getAdjList() {
		return this.adjList;
	}

	public String getAdjSize() {
		return adjSize;
	}

	public String getAdjunct() {
		return adjunct;
	}

	public String getAdjunctHandle() {
		return adjunctHandle;
	}

	public String getCcPsn() {
		return this.ccPsn;
	}

	public String getContent() {
		return this.content;
	}

	public String getContentID() {
		return this.contentID;
	}

	
	/**
	 * Returns groupTag, not the boolean group; isGroup() gives the flag the delete buttons check.
	 */
	public int getGroup() {
		return groupTag;
	}

	public int getIconState() {
		return this.iconState;
	}

	public long getId() {
		return id;
	}

	public float getKeepDay() {
		return keepDay;
	}

	public String getLevel() {
		return level;
	}

	public String getLocation() {
		return this.location;
	}

	public String getMailSource() {
		return this.mailSource;
	}

	public String getMailType() {
		return this.mailType;
	}

	public String getMediaAdjunct() {
		return mediaAdjunct;
	}

	public String getNote() {
		return note;
	}

	public String getOpType() {
		return this.opType;
	}

	public String getOtherReadTime() {
		return otherReadTime;
	}

	public String getProxyID() {
		return this.proxyID;
	}

	public String getRarname() {
		return rarname;
	}

	public String getReadTime() {
		return this.readTime;
	}

	public String getReceiveCustom() {
		return receiveCustom;
	}

	public String getReceiveCustomCN() {
		return this.receiveCustomCN;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getReceiverColor() {
		return receiverColor;
	}

	public String getReceiverGroup() {
		return receiverGroup;
	}

	public String getReceiverMark() {
		// Replaces a null mark with "" and stores it, so the field stays non-null until
		// setReceiverMark(null) is called again.
		return receiverMark == null ? receiverMark = "" : receiverMark;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public long getReceivetime() {
		return receivetime;
	}

	public int getReply() {
		return reply;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSender() {
		return sender;
	}

	public String getSenderColor() {
		return senderColor;
	}

	public String getSenderGroup() {
		return senderGroup;
	}

	public String getSenderMark() {
		return senderMark;
	}

	public String getSenderName() {
		return senderName;
	}

	public float getSmsTip() {
		return smsTip;
	}

	public String getSubject() {
		return subject;
	}

	public String getType() {
		return type;
	}

	public boolean isGroup() {
		return group;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setAdjList(List<String[]> adjList) {
		this.adjList = adjList;
	}

	public void setAdjSize(String adjSize) {
		// null becomes "", so getAdjSize never returns null after this setter runs; setLevel does
		// the same.
		this.adjSize = adjSize == null?"":adjSize;
	}

	public void setAdjunct(String adjunct) {
		this.adjunct = adjunct;
	}

	public void setAdjunctHandle(String adjunctHandle) {
		this.adjunctHandle = adjunctHandle;
	}

	public void setCcPsn(String ccPsn) {
		this.ccPsn = ccPsn;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	/**
	 * This int overload writes groupTag and the boolean overload below writes group; setGroup(1)
	 * picks this one and setGroup(true) the other.
	 */
	public void setGroup(int groupTag) {
		this.groupTag = groupTag;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setIconState(int iconState) {
		this.iconState = iconState;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKeepDay(float keepDay) {
		this.keepDay = keepDay;
	}

	public void setLevel(String level) {
		this.level = level == null?"":level;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMailSource(String mailSource) {
		this.mailSource = mailSource;
	}

	public void setMailType(String mailType) {
		this.mailType = mailType;
	}

	public void setMediaAdjunct(String mediaAdjunct) {
		this.mediaAdjunct = mediaAdjunct;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public void setOtherReadTime(String otherReadTime) {
		this.otherReadTime = otherReadTime;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public void setProxyID(String proxyID) {
		this.proxyID = proxyID;
	}

	public void setRarname(String rarname) {
		this.rarname = rarname;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public void setReceiveCustom(String receiveCustom) {
		this.receiveCustom = receiveCustom;
	}

	public void setReceiveCustomCN(String receiveCustomCN) {
		this.receiveCustomCN = receiveCustomCN;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setReceiverColor(String receiverColor) {
		this.receiverColor = receiverColor;
	}

	public void setReceiverGroup(String receiverGroup) {
		this.receiverGroup = receiverGroup;
	}

	public void setReceiverMark(String receiverMark) {
		this.receiverMark = receiverMark;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	
	public void setReceivetime(long receivetime) {
		this.receivetime = receivetime;
	}

	public void setReply(int reply) {
		this.reply = reply;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSenderColor(String senderColor) {
		this.senderColor = senderColor;
	}

	public void setSenderGroup(String senderGroup) {
		this.senderGroup = senderGroup;
	}

	public void setSenderMark(String senderMark) {
		this.senderMark = senderMark;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSmsTip(float smsTip) {
		this.smsTip = smsTip;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}

}
