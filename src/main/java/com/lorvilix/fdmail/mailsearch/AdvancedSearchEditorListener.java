/*
 * Handles the person-search field's keyboard actions: on Next it returns the screen to the form,
 * restores the last chosen id into the query-user field and moves focus to the subject.
 */
package com.lorvilix.fdmail.mailsearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AdvancedSearchEditorListener implements TextView.OnEditorActionListener {

	final MailAdvancedSearchActivity activity;

	AdvancedSearchEditorListener(MailAdvancedSearchActivity mailAdvancedSearchActivity) {
		activity = mailAdvancedSearchActivity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_ACTION_NEXT) {
	    	activity.showSearchForm();
	    	activity.queryUserInput.setText(activity.currentPersonId);
	    	activity.subjectInput.requestFocus();
	    }
	    // Returns true for every action id, so all actions count as consumed.
	    return true;
	}
}
