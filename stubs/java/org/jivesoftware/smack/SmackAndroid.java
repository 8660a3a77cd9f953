// Stand-in for aSmack's SmackAndroid (org.jivesoftware.smack), which Smack 3.2.1 on the class path
// lacks: the Android set-up object of that Smack build. The app only keeps a field of this type,
// so it has no members.
package org.jivesoftware.smack;

public class SmackAndroid {
}
