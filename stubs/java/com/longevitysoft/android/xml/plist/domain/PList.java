// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: a parsed plist document, holding its root value.
package com.longevitysoft.android.xml.plist.domain;

public class PList {
    private PListObject root;

    public PListObject getRootElement() {
        return root;
    }

    public void setRootElement(PListObject root) {
        this.root = root;
    }
}
