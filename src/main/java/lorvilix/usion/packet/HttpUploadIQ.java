/*
 * Asks the offline-files service for an HTTP upload and describes the file by id, name, recipient,
 * message type and sender name inside one file element. The url element appears only after a url
 * has been set. Like the transfer packet, it keeps its own from and to fields behind the accessor
 * overrides and builds the offline-files domain from the connection's server name.
 */
package lorvilix.usion.packet;

import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class HttpUploadIQ extends IQ{

	/**
	 * id
	 */
	String fileId;
	
	/**
	 * 文件名
	 */
	String name;
	
	/**
	 * 消息类型
	 */
	String messageType;
	
	/**
	 * 接收者
	 */
	String recipient;
	
	/**
	 * 下载地址
	 */
	String url;
	
	/**
	 * 发送者名称
	 */
	String fromName;
	
	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public final void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}	
	
	/**
	 * fromName has no setter in this class, so it stays null unless code in this package assigns
	 * it.
	 */
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"http://ixretro.com/openfire/offlinefiles#httpupload\">");
		buf.append("<file id=\"").append(fileId).append("\">");
	    buf.append("<name>").append(StringUtils.escapeForXML(name)).append("</name>");
	    // recipient and messageType are written without escaping, unlike name, fromName and url.
	    buf.append("<to>").append(recipient).append("</to>");
	    buf.append("<messagetype>").append(messageType).append("</messagetype>");
	    buf.append("<fromname>").append(StringUtils.escapeForXML(fromName)).append("</fromname>");
	    if(url != null){
	        buf.append("<url>").append(StringUtils.escapeForXML(url)).append("</url>");
	    }
	    buf.append("</file>");
		buf.append("</query>");
		
		return buf.toString();
	}
	
    String from;  
    String to;  
	
	/**
	 * 离线文件服务域名
	 */
	public static final String offlineFilesDomain = "offlinefiles." + XmppConnection.SERVER_NAME;

	public String getFrom() {
		return from;
	}
	
	public String getTo() {
		return to;
	}
	
	public void setFrom(String from) {
		this.from = from;
		
	}
	public void setTo(String to) {
		this.to = to;
	}
}
