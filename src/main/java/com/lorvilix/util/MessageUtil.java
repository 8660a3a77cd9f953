package com.lorvilix.util;

import android.content.Context;

import com.lorvilix.image.ToastUtil;

/**
 * A short message to the user, from a string resource.
 */
public final class MessageUtil {

	private MessageUtil() {
	}

	public static void show(Context context, int resId) {
		ToastUtil.show(context, resId);
	}
}
