/*
 * Describes one offline file for the server's file-transfer namespace. Callers set the file fields
 * through the setters, and getChildElementXML nests them in one file element under the query, with
 * the id as an attribute and cmd added only when present. The class keeps its own from and to
 * fields behind getFrom/getTo and setFrom/setTo. It also exposes the offline-files service domain,
 * built from the connection's server name.
 */
package lorvilix.usion.packet;

import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class FileTransferIQ extends IQ{

	/**
	 * id
	 */
	String fileId;
	
	/**
	 * Has no setter here, and the cmd element is written only when this field is non-null.
	 */
	String cmd;
		
	/**
	 * 文件名
	 */
	String name;
	
	/**
	 * 文件格式
	 */
	String mimeType;
	
	/**
	 * 消息类型
	 */
	String messageType;
	
	/**
	 * 文件大小
	 */
	String size;
	
	/**
	 * 发送者地址
	 */
	String fromAddress;
	
	/**
	 * 下载地址
	 */
	String url;
	
	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	public final void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	public final void setSize(String size) {
		this.size = size;
	}
	
	public final void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"http://ixretro.com/openfire/offlinefiles#filetransfer\">");
		// fileId goes into the attribute unescaped, so a null id appears as the text null.
		buf.append("<file id=\"").append(fileId).append("\">");
	    buf.append("<name>").append(StringUtils.escapeForXML(name)).append("</name>");
	    buf.append("<mimetype>").append(StringUtils.escapeForXML(mimeType)).append("</mimetype>");
	    buf.append("<size>").append(StringUtils.escapeForXML(size)).append("</size>");
	    //消息类型
	    buf.append("<messagetype>").append(StringUtils.escapeForXML(messageType)).append("</messagetype>");
	    buf.append("<fromname>").append(StringUtils.escapeForXML(fromName)).append("</fromname>");
	    buf.append("<from>").append(StringUtils.escapeForXML(fromAddress)).append("</from>");
	    buf.append("<url>").append(StringUtils.escapeForXML(url)).append("</url>");
	    if(cmd != null){
	    	 buf.append("<cmd>").append(StringUtils.escapeForXML(cmd)).append("</cmd>");
	    }
	    buf.append("</file>");
		buf.append("</query>");
		
		return buf.toString();
	}
	
    /**
     * These fields back the getFrom/getTo methods below, so reads through those methods return
     * these values.
     */
    String from;  
    String to;  
	
	/**
	 * 发送者名称
	 */
	String fromName;
	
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
	
	public final void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFrom(String from) {
		this.from = from;
		
	}
	public void setTo(String to) {
		this.to = to;
	}
}
