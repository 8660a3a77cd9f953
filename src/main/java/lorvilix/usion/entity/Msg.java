/*
 * Describes one chat message, notice or file transfer: who sent it to whom, its body, time, kind
 * and delivery status, plus file, progress and display details. The public string arrays list the
 * expected values, and the default msgType and status are read from them by position. Several
 * constructors fill different subsets of fields; anything they skip keeps its default and is set
 * later through setters, which store values as given without checking them against the arrays.
 */
package lorvilix.usion.entity;

import java.io.Serializable;

public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Positions matter: status defaults to index 3, "wait", so reordering this array silently
	 * changes the default of every new Msg.
	 */
	public static final String[] STATUS = new String[] { "success", "refused",
		"fail", "wait", "accept", "recordread", "revoke" };//REVOKE 撤销消息

	/**
	 * Index 2, "normal", is the default msgType below; inserting or moving entries before it
	 * shifts that default.
	 */
	public static final String[] MSG_TYPE = new String[] { "record", "picture", "normal",
		"file", "location", "card", "personalMail","call","task","notify","s-video" };
	/**
	 * Values the type field is expected to hold; nothing here enforces them, because setType and
	 * the constructors accept any string.
	 */
	public static final String[] TYPE = new String[] { "chat", "notify_usionTeam", "personalMail", "task", "notify_newFriend", "groupchat", "notify_room", "technique"};
	public static final String[] FROM_TYPE = new String[] {"IN", "OUT" };//IN接收，OUT发送
	
	public static final String[] TECHNIQUE_TYPE = new String[] {"answer", "question" };
	
    
    /**
     * Starts at 0 and changes only through setTimeoutNum; this class never increments it itself.
     */
    int timeoutNum = 0;
    String cardNick;
    private String contactType;
    /**
     * Zero until setRowid is called; being a primitive long, an unset row cannot be told apart
     * from row 0 by this field alone.
     */
    long rowid;
    /**消息ID
     */
    String messageID;
    /**
     * Held as a long with no unit fixed here; each constructor stores it exactly as passed.
     */
    long date;
    String postnum;
    String from;
    String toname;
    /**消息发送人
     */
    String sender;
    /**消息接收人
     */
    String receiver;
    /**消息类型
     * (chat,notify_usionTeam,personalMail,task,notify_newFriend,groupchat,notify_room,technique)
     */
    String type;
    /**消息
     */
    String msg;
    /**
     * Set only by the two constructors that take it or by setRealFrom; null otherwise.
     */
    String realFrom;
    /**
     * 消息内容类型（record,picture,normal,file,location,card,personalMail,call,task,notify,s-video）
     */
    String msgType = Msg.MSG_TYPE[2];
    /**
     * 发送状态（success,refused,fail,wait,accept,recordread,revoke）
     */
    String status = STATUS[3];
    String recordTime;
    String filePath;

    String control;
    private String fileUrl;
    /**
     * False by default; only setOffline changes it.
     */
    boolean isOffline = false;
    double progress;//文件传输进度
    long fileSize;//文件大小
    String messageXml;
    /**
     * An int rather than a boolean: isRead() returns it unchanged, so callers compare against
     * whatever numbers they store with setIsRead.
     */
    int isRead;
    private String quaereId;
    String quaereName;
    String data;
    String fileUUID;
    String fromName;
    /** Received file: its original name and MIME type. */
    String fileName;
    String mimeType;
    /** Received file small enough to be downloaded at once (SETRECEIVEFILE limit). */
    boolean isLoad;
    /** Sender's nickname in a chat message. */
    String nickName;
    /** "1" once a copy sent from another device of this user has been filed. */
    String newVersionDelete;
    /** "old" for a file message in the old (pre-upload) format. */
    String isOldVersionFile;
    
    public Msg(){
    }

    /**
     * Received file or notice: msgType stays "normal" and status "wait".
     */
    public Msg(String sender,String msg,long date,String from,String type){
    	this.sender = sender;
    	this.msg = msg;
    	this.date = date;
    	this.from = from;
    	this.type = type;
    }
    
    /**
     * The only constructor that sets receiver; it also takes msgType and status, so neither keeps
     * its default.
     */
    public Msg(String sender,long date,String msg,String msgType,String from,String receiver,String type,String status){
    	this.sender = sender;
    	this.msg = msg;
    	this.msgType = msgType;
    	this.date = date;
    	this.from = from;
    	this.receiver = receiver;
    	this.type = type;
    	this.status = status;
    }
    
    /**
     * Sets msgType but not status, which stays "wait"; receiver stays null.
     */
    public Msg(String sender,String msg,long date,String from,String msgType,String type){
    	this.sender = sender;
    	this.msg = msg;
    	this.date = date;
    	this.from = from;
    	this.msgType = msgType;
    	this.type = type;
    }
    /**
     * Fills every field the earlier constructors do except receiver, adding status, recordTime and
     * filePath.
     */
    public Msg(String sender,String msg,long date,String from,String msgType,String status ,String recordTime,String filePath,String type){
    	this.sender = sender;
    	this.msg = msg;
    	this.date = date;
    	this.from = from;
    	this.msgType = msgType;
    	this.status = status;
    	this.recordTime = recordTime;
    	this.filePath = filePath;
    	this.type = type;
    }
    
    /**
     * Same as the nine-argument constructor, plus realFrom.
     */
    public Msg(String sender,String msg,long date,String from,String msgType,String status ,String recordTime,String filePath,String type,String realFrom){
    	this.sender = sender;
    	this.msg = msg;
    	this.date = date;
    	this.from = from;
    	this.msgType = msgType;
    	this.status = status;
    	this.recordTime = recordTime;
    	this.filePath = filePath;
    	this.type = type;
    	this.realFrom = realFrom;
    }

    /**
     * Status stays "wait"; the long date comes last, so the argument types alone tell this
     * overload from the one taking date third.
     */
    public Msg(String sender,String msg,String from,String msgType,String type,String realFrom,long date){
    	this.sender = sender;
    	this.msg = msg;
    	this.date = date;
    	this.from = from;
    	this.msgType = msgType;
    	this.type = type;
    	this.realFrom = realFrom;
    }
    

	public String getCardNick() {
		return cardNick;
	}


	public String getContactType() {
		return contactType;
	}


	public String getControl() {
		return control;
	}

	public String getData() {
		return data;
	}
	public long getDate() {
		return date;
	}
	public String getFilePath() {
		return filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getFileUUID() {
		return fileUUID;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public String getFrom() {
		return from;
	}
	public String getFromName() {
		return fromName;
	}
	public String getMessageID() {
		return messageID;
	}
	public String getMessageXml() {
		return messageXml;
	}
	public String getMsg() {
		return msg;
	}
	public String getMsgType() {
		return msgType;
	}
	public String getPostnum() {
		return postnum;
	}
	public double getProgress() {
		return progress;
	}
	public String getQuaereId() {
		return quaereId;
	}
	
	public String getQuaereName() {
		return quaereName;
	}
	public String getRealFrom() {
		return realFrom;
	}
	public String getReceiver() {
		return receiver;
	}

	public String getRecordTime() {
		return recordTime;
	}
	public long getRowid() {
		return rowid;
	}
	public String getSender() {
		return sender;
	}
	public String getStatus() {
		return status;
	}
	public int getTimeoutNum() {
		return timeoutNum;
	}
	public String getToname() {
		return toname;
	}
	public String getType() {
		return type;
	}
	public boolean isOffline() {
		return isOffline;
	}
	public int isRead() {
		return isRead;
	}
	
	public void setCardNick(String cardNick) {
		this.cardNick = cardNick;
	}
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	public void setControl(String control) {
		this.control = control;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public void setFileUUID(String fileUUID) {
		this.fileUUID = fileUUID;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}
	public void setMessageXml(String messageXml) {
		this.messageXml = messageXml;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public void setPostnum(String postnum) {
		this.postnum = postnum;
	}
	public void setProgress(double progress) {
		this.progress = progress;
	}
	public void setQuaereId(String quaereId) {
		this.quaereId = quaereId;
	}
	
	public void setQuaereName(String quaereName) {
		this.quaereName = quaereName;
	}
	public void setRealFrom(String realFrom) {
		this.realFrom = realFrom;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public void setRowid(long rowid) {
		this.rowid = rowid;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTimeoutNum(int timeoutNum) {
		this.timeoutNum = timeoutNum;
	}
	public void setToname(String toname) {
		this.toname = toname;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return "Msg [userid=" + sender + ", msg=" + msg + ", date=" + date + ", from=" + from + ", msgType="
				+ msgType + ", receive=" + status + ", time=" + recordTime + ", filePath=" + filePath
				+ "]";
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getMimeType() {
		return mimeType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	/**
	 * Returns the flag stored by setIsLoad; false until then.
	 */
	public boolean isLoad() {
		return isLoad;
	}
	public void setIsLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getNewVersionDelete() {
		return newVersionDelete;
	}
	public void setNewVersionDelete(String newVersionDelete) {
		this.newVersionDelete = newVersionDelete;
	}
	public String getIsOldVersionFile() {
		return isOldVersionFile;
	}
	/**
	 * Takes no argument and always writes "old"; no method here resets the marker, so a message
	 * once flagged keeps it.
	 */
	public void setIsFileOldVersion() {
		this.isOldVersionFile = "old";
	}
}
