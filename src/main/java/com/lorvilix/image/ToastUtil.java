package com.lorvilix.image;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses one Toast so repeated calls replace the text instead of queueing toasts. Only the first
 * call's context is kept. It stands for lorvilix.usion.util.ToastUtil too.
 */
public final class ToastUtil {
	private static Toast toast = null;

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}
}
