/*
 * Builds a person-search request that the server receives as a query element: searchText, start
 * and limit are always sent, and a second group of filter fields follows only after
 * enableAdvance() has been called. Callers fill the fields through the setters before the packet
 * is serialized, since getChildElementXML reads them at that moment.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class QueryPersonDetailIQ extends IQ {
	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:querypersondetail\">");
		buf.append("<searchText>").append(StringUtils.escapeForXML(this.searchText)).append("</searchText>");
		buf.append("<start>").append(this.start).append("</start>");
		buf.append("<limit>").append(this.limit).append("</limit>");
		buf.append("<enableAdvance>").append(this.enableAdvance).append("</enableAdvance>");
		// Each append below closes the previous element and opens the next one, so adding or
		// reordering a field means moving both halves of its tag pair; type is an int and goes out
		// unescaped.
		if(this.enableAdvance){
			buf.append("<type>").append(this.type);
			buf.append("</type><id>").append(StringUtils.escapeForXML(this.id));
			buf.append("</id><name>").append(StringUtils.escapeForXML(this.name));
			buf.append("</name><location>").append(StringUtils.escapeForXML(this.location));
			buf.append("</location><deptID>").append(StringUtils.escapeForXML(this.deptID));
			buf.append("</deptID><workPhone>").append(StringUtils.escapeForXML(this.workPhone));
			buf.append("</workPhone><position>").append(StringUtils.escapeForXML(this.position));
			buf.append("</position><businessDesc>").append(StringUtils.escapeForXML(this.businessDesc));
			buf.append("</businessDesc><workStatus>").append(StringUtils.escapeForXML(this.workStatus));
			buf.append("</workStatus><sort>").append(StringUtils.escapeForXML(this.sort)).append("</sort>");
		}
		buf.append("</query>");
		return buf.toString();
	}
	int start;
	int limit;
	/**
	 * String fields default to empty strings so an unset filter is sent as an empty element, for
	 * example <name></name>; start and limit default to 0.
	 */
	String searchText = "";
	
	String id = "";
	String name = "";
	String location = "";
	
	String deptID = "";
	String workPhone = "";
	String position = "";
	
	String businessDesc = "";
	String workStatus = "";
	
	String sort = "";
	boolean enableAdvance = false;
	int type = 0;
	
	/**
	 * There is no matching call to clear the flag, so once set, every later serialization of this
	 * packet includes the advanced fields.
	 */
	public final void enableAdvance(){
		this.enableAdvance = true;
	}
	public final void setStart(int start){
		this.start = start;
		
	}
	public final void setSearchText(String searchText){
		this.searchText = searchText;
	}
	public final void setLimit(int limit){
		this.limit = limit;
	}
	
	public final void setId(String id){
		this.id = id;
		
	}
	public final void setName(String name){
		this.name = name;
	}
	public final void setLocation(String location){
		this.location = location;
	}
	
	public final void setDeptID(String deptID){
		this.deptID = deptID;
	}
	public final void setWorkPhone(String workPhone){
		this.workPhone = workPhone;
	}
	public final void setPosition(String position){
		this.position = position;
	}
	public final void setBusinessDesc(String businessDesc){
		this.businessDesc = businessDesc;
	}
	public final void setWorkStatus(String workStatus){
		this.workStatus = workStatus;
	}
	public final void setSort(String sort){
		this.sort = sort;
	}
	
}
