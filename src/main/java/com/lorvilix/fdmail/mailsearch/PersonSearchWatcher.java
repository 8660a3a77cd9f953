/*
 * Runs a person search as the user types in the person-search field, and restores the form when
 * the field is cleared. Each new text is recorded in currentPersonId, which also lets the watcher
 * ignore text the activity writes itself.
 */
package com.lorvilix.fdmail.mailsearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PersonSearchWatcher implements TextWatcher {

	final MailAdvancedSearchActivity activity;

	PersonSearchWatcher(MailAdvancedSearchActivity mailAdvancedSearchActivity) {
		activity = mailAdvancedSearchActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	    // Text equal to currentPersonId is skipped, so onPersonSelected, which stores the id
	    // first, does not start another search.
	    if (!s.toString().equals(activity.currentPersonId)) {
	        activity.currentPersonId = s.toString();
	        // An empty field clears the list and returns to the form. Because currentPersonId is
	        // now empty, setting the query-user field to empty does not trigger
	        // SearchInputWatcher.
	        if (s.length() <= 0) {
	        	activity.personListFragment.reset();
	        	activity.showSearchForm();
	        	activity.formScroll.setVisibility(View.VISIBLE);
	        	activity.queryUserInput.setText(activity.currentPersonId);

	        	activity.queryUserInput.requestFocus();
	        	activity.personResultView.setVisibility(View.GONE);
	        } else if (s.length() <= 6) {
	            String keyword = s.toString().trim();
	        	activity.personListFragment.search(keyword);
	        }
	    }
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
