/*
 * Builds a paged person search from the escaped search text plus the start and limit ints, which
 * default to 0 when unset. For start 20 and limit 10, the query holds
 * <start>20</start><limit>10</limit>, because the ints are appended as decimals.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 定义消息包的内容
 */
public class QueryContactIQ extends IQ{
	int start;
	
	int limit;
	
	String searchText;
	
	public final void setStart(int start) {
		this.start = start;
	}
	
	public final void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public String getChildElementXML() {
		  StringBuffer buf = new StringBuffer();
		  buf.append("<query xmlns=\"fd:im:querypersonfast\">");
		  buf.append("<searchText>").append(StringUtils.escapeForXML(searchText)).append("</searchText>");
		  buf.append("<start>").append(start).append("</start>");
		  buf.append("<limit>").append(limit).append("</limit>");
		  buf.append("</query>");
		return buf.toString();
	}
}
