/*
 * Builds the query payload for three application-menu requests. Callers choose a NameSpace with
 * setNamespace and fill the public fields that variant reads. getChildElementXML then writes the
 * namespace URI as xmlns and switches on the same enum to pick the child elements. PocketId maps
 * two request kinds to id prefix strings and back.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class AppSelectIQ extends IQ{
	// 拉取菜单服务
	public enum NameSpace{
		/*获取最新的菜单列表*/
		NAMESPACE_GETMENU,
		/*查询数据*/
		NAMESPACE_REQUESTQUERY,
		/*拉取所有数据*/
		NAMESPACE_REQUESTALL;
			
		/**
		 * Maps each constant to the xmlns URI written into the opening query element.
		 */
		public final String getString() {
			switch (this) {
			case NAMESPACE_GETMENU:
				return "fd:im:phoneApp:getMenu";
			case NAMESPACE_REQUESTQUERY:
				return "fd:im:phoneApp:query";
			case NAMESPACE_REQUESTALL:
				return "fd:im:menu:application";

			default:
				return null;
			}	
		}
	}
	/**
	 * Stays null until setNamespace is called; serializing before that throws NullPointerException
	 * at namespace.getString().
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
			 * Matches each prefix exactly and case-sensitively: "appselect-222-" yields
			 * POCKETID_REQUESTQUERY, while "appselect-222-5" or null yields null.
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
     * runCode参数
     */
	public  String runCode;
	
	/**
	 * 关键字
	 */
	public String keyword;
	
	/**
	 * function参数
	 */
	public String function;
    /**
     * updateDateTime参数
     */
	public  String updateDatetime;

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"").append(namespace.getString()).append("\">");

		// Each branch reads only its own fields, and a null field is written as an empty element
		// rather than left out.
		switch (namespace) {
			case NAMESPACE_GETMENU:
	            buf.append("<updateDatetime>").append(updateDatetime==null?"":StringUtils.escapeForXML(updateDatetime)).append("</updateDatetime>");
	            // clientSendTime is the epoch milliseconds at the moment of serialization, so each
	            // call to this method writes a new value.
	            buf.append("<clientSendTime>").append(System.currentTimeMillis()).append("</clientSendTime>");
				break;
			case NAMESPACE_REQUESTQUERY:
	            buf.append("<runCode>").append(runCode==null?"":StringUtils.escapeForXML(runCode)).append("</runCode>");
	            buf.append("<args>");
	            // The argument elements are always sent empty; no field feeds them.
	            buf.append("<arg_num>").append("</arg_num>");	          
	            buf.append("<arg_department>").append("</arg_department>");
	            buf.append("</args>");	                      
	            buf.append("<clientSendTime>").append(System.currentTimeMillis()).append("</clientSendTime>");
				break;
			case NAMESPACE_REQUESTALL:
				// 搜索框
				buf.append("<keyword>").append(keyword==null?"":StringUtils.escapeForXML(keyword)).append("</keyword>");
				// The keyword and function values are escaped here, so characters such as & or <
				// in search text do not break the query.
				buf.append("<function>").append(function==null?"":StringUtils.escapeForXML(function)).append("</function>");	
				break;
		}

		buf.append("</query>");

		return buf.toString();

	}

}
