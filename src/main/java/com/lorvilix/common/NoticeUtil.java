package com.lorvilix.common;

import android.content.Context;

import com.lorvilix.image.ToastUtil;

/**
 * A short notice to the user.
 */
public final class NoticeUtil {

	private NoticeUtil() {
	}

	public static void show(Context context, String message) {
		ToastUtil.show(context, message);
	}
}
