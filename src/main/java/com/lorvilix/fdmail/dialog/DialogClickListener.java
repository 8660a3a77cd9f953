package com.lorvilix.fdmail.dialog;

/**
 * A dialog button's action. Implementers write one of the two: the dialog calls onConfirm(),
 * which hands on to onClick().
 */
public interface DialogClickListener {
	default void onClick() {
	}

	default void onConfirm() {
		onClick();
	}
}
