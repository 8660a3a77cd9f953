// Stand-in for the VCamera recorder SDK (com.yixia.camera; not served by any public
// registry): its string and file helpers. Only the members this app calls.
package com.yixia.camera.util;

import java.io.File;

public class StringUtils {
    /** The string, or "" for null. */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** True when the path is given and its folder exists or could be made. */
    public static boolean checkFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
