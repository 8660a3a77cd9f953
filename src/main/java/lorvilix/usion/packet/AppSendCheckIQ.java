/*
 * Builds a file check query whose xmlns comes from the chosen NameSpace. Only the upload namespace
 * adds children: uploadType, fileName and fileType, each XML-escaped. The download namespace
 * produces an empty query element. setNamespace must run before serialization.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class AppSendCheckIQ extends IQ{
	public enum NameSpace{
		/*上传文件*/
		NAMESPACE_UPLOAD,
		/*下载文件*/
		NAMESPACE_DOWNLOAD;
			
		public final String getString() {
			switch (this) {
			case NAMESPACE_UPLOAD:
				return "fd:im:file:upload";
			case NAMESPACE_DOWNLOAD:
				return "fd:im:file:download";

			default:
				return null;
			}	
		}
	}
	/**
	 * Null until it is set; getChildElementXML dereferences it, so an unset namespace throws
	 * NullPointerException.
	 */
	private NameSpace namespace=null;
	public final void setNamespace(NameSpace namespace) {
		this.namespace = namespace;
	}
	
	 public enum PocketId {
            POCKETID_GETMENU,
            POCKETID_REQUESTQUERY;
			
			public final String getString() {
				switch (this) {
				case POCKETID_GETMENU:
					return "appselect-111-";
				case POCKETID_REQUESTQUERY:
					return "appselect-222-";

				default:
					return null;
				}	
			}
			
			/**
			 * Returns the constant whose prefix equals the argument exactly, and null for any
			 * other string or for null.
			 */
			public static PocketId getId(String pocketIdStr){
				for (PocketId pocketId : values()) {
					if (pocketId.getString().equals(pocketIdStr)) {
						return pocketId;
					}
				}
				return null;
			}
    };
    /**
     *   上传类型
     */
	public  String uploadType;

	/**
	 *  文件名称
	 */
	public String fileName;
	
	/**
	 * 文件类型
	 */
	public String fileType;

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"").append(namespace.getString()).append("\">");

		// NAMESPACE_DOWNLOAD has no case, so control goes straight to the closing tag and the
		// query has no children.
		switch (namespace) {
			case NAMESPACE_UPLOAD:
	            buf.append("<uploadType>");
	            buf.append(StringUtils.escapeForXML(uploadType)).append("</uploadType>");
	            buf.append("<fileName>").append(StringUtils.escapeForXML(fileName)).append("</fileName>");
	            buf.append("<fileType>").append(StringUtils.escapeForXML(fileType)).append("</fileType>");	            
				break;

		}

		buf.append("</query>");

		return buf.toString();

	}

}
