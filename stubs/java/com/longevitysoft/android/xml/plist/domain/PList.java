// Small working replacement for the longevitysoft android-xml-plist parser (shrunk names), which
// no public registry serves: a parsed plist document, holding its root value.
package com.longevitysoft.android.xml.plist.domain;

public class a {
    private PListObject root;

    public PListObject a() {
        return root;
    }

    public void a(PListObject root) {
        this.root = root;
    }
}
