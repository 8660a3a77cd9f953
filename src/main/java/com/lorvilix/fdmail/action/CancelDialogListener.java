/*
 * Click listener that dismisses the dialog given to its constructor each time the view it is
 * attached to is clicked.
 */
package com.lorvilix.fdmail.action;

import android.app.Dialog;
import android.view.View;

/**
 * 隐藏对话框 监听器
 */
final class CancelDialogListener implements View.OnClickListener {

	final Dialog dialog;
	
	CancelDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
