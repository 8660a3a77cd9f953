/*
 * Writes error-level Android log lines, but only while debugEnabled is true, which is its starting
 * value.
 */
package lorvilix.usion.util;

import android.util.Log;

public final class LogUtil {

    static boolean debugEnabled = true;

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }
}
