/*
 * Builds the upload request for one file. Callers fill the fields through the setters, and
 * getChildElementXML writes them as fixed child elements under the upload namespace. Only the file
 * name is protected, by a CDATA wrapper; the other values are appended as they are.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 定义消息包的内容
 */
public class FileUploadIQ extends IQ {
	    /**
	    *  上传类型
	    */
	    String uploadType;
	
		/**
		 *  文件名称
		 */
		String fileName;
		
		/**
		 * 文档MD5
		 */
		String fileMd5;
		
		/**
		 * 接收方
		 */
		String recipient;
		
		/**
		 * 文件类型
		 */
		String fileType;
		
		// 文件大小
		long size;
		
		// 附件
		String attached;
		
		/**
		 * Can be set, but getChildElementXML never writes it into the XML.
		 */
		String remark;
		
		
		public final void setSize(long size) {
			this.size = size;
		}
		public final void setRemark(String remark) {
			this.remark = remark;
		}
		public final void setUploadType(String uploadType) {
			this.uploadType = uploadType;
		}
		public final void setFileName(String fileName) {
			this.fileName = fileName;
		}
		public final void setFileMd5(String fileMd5) {
			this.fileMd5 = fileMd5;
		}
		public final void setRecipient(String recipient) {
			this.recipient = recipient;
		}
		public final void setFileType(String fileType) {
			this.fileType = fileType;
		}
		public final void setAttached(String attached) {
			this.attached = attached;
		}

		public String getChildElementXML() {
			StringBuffer buf = new StringBuffer();
			buf.append("<query xmlns=\"fd:im:file:upload\">");
		    buf.append("<uploadType>").append(uploadType).append("</uploadType>");
		    // The CDATA wrapper lets a name such as a&b.txt pass as
		    // <fileName><![CDATA[a&b.txt]]></fileName> without entity escaping.
		    buf.append("<fileName>").append("<![CDATA["+fileName+"]]>").append("</fileName>");
		    buf.append("<fileMD5>").append(fileMd5).append("</fileMD5>");
		    //接受方
		    buf.append("<to>").append(recipient).append("</to>");
		    // size is a long that defaults to 0, so an unset size is sent as <size>0</size>; unset
		    // string fields are appended as the text null.
		    buf.append("<size>").append(size).append("</size>");
		    //文件类型
		    buf.append("<fileType>").append(fileType).append("</fileType>");
		    buf.append("<attached>").append(attached).append("</attached>");
			buf.append("</query>");
			
			return buf.toString();
		}
}
