package com.ixretro.util;

import android.util.Log;

/**
 * The app's log calls, all switched off together by {@link #debugEnabled}. It stands for
 * lorvilix.usion.util.LogUtil too, which has only logError.
 */
public final class LogUtil {

	public static boolean debugEnabled = true;

	public static void d(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void debug(String tag, String message) {
		d(tag, message);
	}

	public static void log(String tag, String message) {
		info(tag, message);
	}

	public static void info(String tag, String message) {
		if (debugEnabled) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void warn(String tag, String message) {
		if (debugEnabled) {
			Log.w(tag, String.valueOf(message));
		}
	}

	public static void e(String tag, String message) {
		if (debugEnabled) {
			Log.e(tag, String.valueOf(message));
		}
	}

	public static void error(String tag, String message) {
		e(tag, message);
	}

	public static void logError(String tag, String message) {
		e(tag, message);
	}
}
