/*
 * Builds and shows an Android alert dialog with the message, an optional title and an OK button;
 * show passes a null title.
 */
package com.lorvilix.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message dialogs with a single OK button.
 */
public final class DialogUtil {

	private DialogUtil() {
	}

	public static void show(Context context, String message) {
		showMessage(context, null, message);
	}

	public static void showMessage(Context context, String title, String message) {
		// The null listener leaves OK with the alert dialog's default behaviour of closing the
		// dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
