package com.lorvilix.view;

import android.view.View;

/**
 * Shows the clear button only while the field has focus and text.
 */
final class ClearFocusListener implements View.OnFocusChangeListener {

	final ClearableEditText editText;

	ClearFocusListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		editText.setClearVisible(hasFocus && editText.getText().length() > 0);
	}
}
