// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: the SAX handler that builds the document's objects:
// dict, array and the scalar values, all kept as text (domain.String). The DTD is not fetched.
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds the plist tree as SAX events arrive, gathering text between tags. A dict or array start
 * saves the pending key on a stack and pushes the new container. Its end pops it, restores that
 * key and attaches the value to the container below, or makes it the root when none is open.
 */
public class PListXMLHandler extends DefaultHandler {
    private PList plist;
    private final Deque<PListObject> open = new ArrayDeque<>();
    private final Deque<String> keys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private String key;

    /** The parsed document, or null when none was parsed. */
    public PList getPlist() {
        return plist;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        plist = null;
        open.clear();
        keys.clear();
        key = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName != null && localName.length() > 0 ? localName : qName;
        text.setLength(0);
        if ("plist".equals(name)) {
            plist = new PList();
        } else if ("dict".equals(name) || "array".equals(name)) {
            keys.push(key == null ? "" : key);
            key = null;
            open.push("dict".equals(name) ? new Dict() : new Array());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = localName != null && localName.length() > 0 ? localName : qName;
        if ("key".equals(name)) {
            key = text.toString();
        } else if ("dict".equals(name) || "array".equals(name)) {
            PListObject done = open.pop();
            key = keys.pop();
            add(done);
        } else if ("true".equals(name) || "false".equals(name)) {
            add(new com.longevitysoft.android.xml.plist.domain.String(name));
        } else if (!"plist".equals(name)) {
            add(new com.longevitysoft.android.xml.plist.domain.String(text.toString()));
        }
        text.setLength(0);
    }

    private void add(PListObject value) {
        PListObject parent = open.peek();
        if (parent instanceof Dict) {
            ((Dict) parent).put(key, value);
        } else if (parent instanceof Array) {
            ((Array) parent).add(value);
        } else {
            if (plist == null) {
                plist = new PList();
            }
            plist.setRootElement(value);
        }
        key = null;
    }
}
