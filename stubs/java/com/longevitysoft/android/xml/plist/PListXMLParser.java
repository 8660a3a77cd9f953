// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: the parser - it runs a handler over a plist document with
// the platform's SAX parser. Only the members this app calls.
package com.longevitysoft.android.xml.plist;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class PListXMLParser {
    private DefaultHandler handler;

    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }

    public DefaultHandler getHandler() {
        return handler;
    }

    /** Parses the document into the handler; closes the stream. */
    public void parse(InputStream in) throws IllegalStateException, IOException {
        if (handler == null) {
            throw new IllegalStateException("handler is not set");
        }
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), handler);
        } catch (SAXException | ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } finally {
            in.close();
        }
    }
}
