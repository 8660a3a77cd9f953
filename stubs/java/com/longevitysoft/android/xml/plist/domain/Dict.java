// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: a plist dict.
package com.longevitysoft.android.xml.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {
    private final Map<java.lang.String, PListObject> map = new LinkedHashMap<>();

    public void put(java.lang.String key, PListObject value) {
        map.put(key, value);
    }

    public Map<java.lang.String, PListObject> getConfigMap() {
        return map;
    }
}
