package com.longevitysoft.android.xml.plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The app-menu layout is kept as a plist (PlistUtil) and read back with this parser. */
public class PlistParserTest {
    private static com.longevitysoft.android.xml.plist.domain.a parse(String xml) throws Exception {
        c parser = new c();
        parser.a(new PListXMLHandler());
        parser.a(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return ((PListXMLHandler) parser.a()).a();
    }

    @Test
    public void readsArrayOfDictsWithoutFetchingTheDtd() throws Exception {
        com.longevitysoft.android.xml.plist.domain.a plist = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">"
                + "<plist version=\"1.0\"><array><dict><key>FGUID</key><string>g1</string>"
                + "<key>sub</key><array><string>x</string></array><key>version</key><string>a&lt;b</string></dict>"
                + "<dict></dict></array></plist>");
        Array array = (Array) plist.a();
        assertEquals(2, array.size());
        Dict first = (Dict) array.get(0);
        assertEquals("g1", ((com.longevitysoft.android.xml.plist.domain.String) first.getConfigMap().get("FGUID")).getValue_2());
        assertEquals("a<b", ((com.longevitysoft.android.xml.plist.domain.String) first.getConfigMap().get("version")).getValue_2());
        assertEquals(1, ((Array) first.getConfigMap().get("sub")).size());
        assertEquals(0, ((Dict) array.get(1)).getConfigMap().size());
    }

    @Test
    public void emptyInputGivesNoPlist() throws Exception {
        c parser = new c();
        parser.a(new PListXMLHandler());
        try {
            parser.a(new ByteArrayInputStream(new byte[0]));
        } catch (IllegalStateException expected) {
            // PlistUtil prints it and reads no entries
        }
        assertNull(((PListXMLHandler) parser.a()).a());
    }
}
