package com.lorvilix.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button while the focused field has text, hides it once empty.
 */
final class ClearTextWatcher implements TextWatcher {

	final ClearableEditText editText;

	ClearTextWatcher(ClearableEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.setClearVisible(editText.hasFocus() && s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
