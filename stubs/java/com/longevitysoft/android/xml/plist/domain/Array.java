// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: a plist array.
package com.longevitysoft.android.xml.plist.domain;

import java.util.ArrayList;
import java.util.List;

public class Array extends PListObject {
    private final List<PListObject> items = new ArrayList<>();

    public void add(PListObject item) {
        items.add(item);
    }

    public PListObject get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
