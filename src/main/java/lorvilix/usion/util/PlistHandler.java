package lorvilix.usion.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a flat plist dictionary: each &lt;key&gt; is paired with the &lt;string&gt;
 * that follows it. The map keeps the file's order, which the face grid pages rely on.
 */
public class PlistHandler extends DefaultHandler {

	private final Map<String, String> result = new LinkedHashMap<String, String>();
	private final StringBuilder text = new StringBuilder();
	private String key;

	public Map<String, String> getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = localName == null || localName.length() == 0 ? qName : localName;
		if ("key".equals(name)) {
			key = text.toString().trim();
		} else if ("string".equals(name) && key != null) {
			result.put(key, text.toString().trim());
			key = null;
		}
		text.setLength(0);
	}
}
