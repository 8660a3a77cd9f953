// Stand-in for the VCamera recorder SDK (com.yixia.camera, shrunk names; not served by any public
// registry): its string and file helpers. Only the members this app calls.
package com.yixia.camera.a;

import java.io.File;

public class c {
    /** The string, or "" for null. */
    public static String c(String s) {
        return s == null ? "" : s;
    }

    /** True when the path is given and its folder exists or could be made. */
    public static boolean b(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
