/*
 * Drives the search popup from the search field. Two or more characters show the popup and record
 * the text, and only texts of two to six characters start a server search; anything shorter closes
 * the popup.
 */
package com.lorvilix.fdmail.mailaccount;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	
	final MailAccountActivity activity;

	SearchTextWatcher(MailAccountActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) { }

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 1) {
			activity.showSearchPopup();
			activity.searchText = s.toString();
			// Beyond six characters no new query is sent, and the popup keeps the results of the
			// last one.
			if (s.length() <= 6) {
				activity.onDownloadSuccess();
			}
		} else {
			if (activity.popupWindow != null) {
				activity.popupWindow.dismiss();
			}
		}
	}
}
