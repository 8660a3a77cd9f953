/*
 * Stand-in for aSmack's SmackAndroid (an Android build of Smack; not served by any registry),
 * written for this app: XmppService only declares a field of this type.
 */
package org.jivesoftware.smack;

public class SmackAndroid {
}
