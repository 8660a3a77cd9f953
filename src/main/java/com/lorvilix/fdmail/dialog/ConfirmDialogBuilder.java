package com.lorvilix.fdmail.dialog;

import android.content.Context;

/** An AlertDialogBuilder whose dialog asks to confirm: it has the cancel button from the start. */
public class ConfirmDialogBuilder extends AlertDialogBuilder {

	public ConfirmDialogBuilder(Context context) {
		super(context);
		addCancelButton();
	}
}
