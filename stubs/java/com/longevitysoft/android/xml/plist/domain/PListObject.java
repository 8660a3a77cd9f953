// Small working replacement for the longevitysoft android-xml-plist parser, which
// no public registry serves: what every value of a plist is.
package com.longevitysoft.android.xml.plist.domain;

public abstract class PListObject {
}
