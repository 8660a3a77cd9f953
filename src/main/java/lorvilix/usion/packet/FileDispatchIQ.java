/*
 * Sends a query in a fixed dispatch namespace. The fileID element is added only when setFileId
 * gave a non-null id, and that id is written without escaping.
 */
package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

public class FileDispatchIQ extends IQ{
	
	/**
	 * id
	 */
    String fileId;
    	
	public final void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:file:dispatch\">");
		if(fileId != null){
			buf.append("<fileID>").append(fileId).append("</fileID>");
		}
		buf.append("</query>");
		
		return buf.toString();
	}	
}
