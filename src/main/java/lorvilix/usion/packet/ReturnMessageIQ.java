/*
 * Holds reply data in a public, untyped results map and emits no child element.
 */
package lorvilix.usion.packet;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class ReturnMessageIQ extends IQ {

	@Override
	public String getChildElementXML() {
		return null;
	}

	public Map results = new HashMap();

}
