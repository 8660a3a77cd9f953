// Stand-in for the VCamera recorder SDK (com.yixia.camera; not served by any public
// registry): its log switch. Only the members this app calls.
package com.yixia.camera.util;

public class Log {
    /** Whether the stand-in recorder logs what it does. */
    public static boolean logEnabled;

    /** Turns the recorder's logging on. */
    public static void enable() {
        logEnabled = true;
    }
}
