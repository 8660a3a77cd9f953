/*
 * Click listener that dismisses the dialog passed to its constructor whenever the attached view is
 * clicked.
 */
package com.lorvilix.fdmail.action;

import android.app.Dialog;
import android.view.View;

/**
 * 隐藏对话框 监听器
 */
final class DismissDialogListener implements View.OnClickListener {

	final Dialog dialog;
	
	DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
