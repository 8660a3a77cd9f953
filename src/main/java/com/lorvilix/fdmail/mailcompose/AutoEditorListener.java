package com.lorvilix.fdmail.mailcompose;

import android.text.Editable;

/** Told by AutoEditor when the recipient being typed changes, so suggestions can be searched. */
public interface AutoEditorListener {
	void onSearchTextChanged(Editable editable, String snippet);
}
