/*
 * Switches the advanced search screen into person-search mode when the query-user field changes to
 * text other than currentPersonId. It hides the form and its buttons, then shows the result list
 * and confirm button. It picks a phone or text keyboard for the person-search field from the first
 * character, and copies a non-empty value into that field before searching the person list.
 */
package com.lorvilix.fdmail.mailsearch;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SearchInputWatcher implements TextWatcher {

	final MailAdvancedSearchActivity activity;

	SearchInputWatcher(MailAdvancedSearchActivity mailAdvancedSearchActivity) {
		activity = mailAdvancedSearchActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	    // Text equal to currentPersonId is ignored, so the activity's own writes of the last
	    // chosen id leave the form in place.
	    if (!s.toString().equals(activity.currentPersonId)) {
	        String queryUserId = activity.queryUserInput.getText().toString().trim();
	        
	        // 显示人员搜索结果
	        activity.personResultView.setVisibility(View.VISIBLE);
	        activity.formScroll.setVisibility(View.GONE);
	        activity.confirmButton.setVisibility(View.VISIBLE);
	        activity.backButton.setVisibility(View.GONE);
	        activity.searchButton.setVisibility(View.GONE);
	        
	        activity.personResultView.setVisibility(View.VISIBLE);
	    	activity.formScroll.setVisibility(View.GONE);
	    	
	        // Only a one-character value sets the keyboard: a digit such as "4" gives the phone
	        // keypad, any other character the text keyboard.
	        if (s.length() == 1) {
	            Matcher matcher = Pattern.compile("[0-9]*").matcher(s.toString());
	            if (matcher.matches()) {
	            	activity.personSearchInput.setInputType(InputType.TYPE_CLASS_PHONE);
	            } else {
	            	activity.personSearchInput.setInputType(InputType.TYPE_CLASS_TEXT);
	            }
	        }
	
	        // Setting the person-search text also fires PersonSearchWatcher, which records the
	        // value in currentPersonId. An empty value leaves that field and the list untouched.
	        if (!queryUserId.equals("")) {
	        	activity.personSearchInput.setText(queryUserId);
	        	activity.personSearchInput.setSelection(queryUserId.length());
	        	activity.personListFragment.search(queryUserId);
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
