/*
 * Holds a string-to-string file map per instance for callers to fill, and writes no child element
 * because getChildElementXML returns null.
 */
package lorvilix.usion.packet;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class AppDownloadIQ extends IQ{
	/**
	 * 文件映射表
	 */
	public Map<String, String> fileMap = new HashMap<String, String>();
	
	public String getChildElementXML() {
		return null;
	}
}
