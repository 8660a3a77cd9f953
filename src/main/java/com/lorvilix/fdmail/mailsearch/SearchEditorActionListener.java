/*
 * Handles the keyboard Search action of the keyword field on MailSearchActivity. A non-empty
 * trimmed keyword puts the mail list fragment in the container and schedules a SearchTimerTask
 * after the activity's searchDelay, replacing any pending timer. The task later calls
 * searchKeyword on the UI thread.
 */
package com.lorvilix.fdmail.mailsearch;

import com.lorvilix.fdmail.R;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Timer;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final MailSearchActivity activity;

	SearchEditorActionListener(MailSearchActivity mailSearchActivity) {
		activity = mailSearchActivity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

	    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	    	// The button reads "取消" even when the keyword is empty and nothing is searched.
	    	activity.actionButton.setText("取消");
	        String keyword = activity.searchInput.getText().toString().trim();
	
	        if (keyword.length() > 0) {
	            FragmentManager fragmentManager = activity.getSupportFragmentManager();
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	
	            fragmentTransaction.replace(R.id.ll_container, activity.mailListFragment);
	
	            fragmentTransaction.commit();
	
	            // Cancelling the old timer means only the latest keyword submitted within
	            // searchDelay is searched.
	            if (activity.searchTimer != null) {
	            	activity.searchTimer.cancel();
	            }
	
	            activity.searchTimer = new Timer();
	            // The task keeps this listener as its owner, which is how SearchRunnable reaches
	            // the activity.
	            activity.searchTask = new SearchTimerTask(this, keyword);
	            activity.searchTimer.schedule(activity.searchTask, activity.searchDelay);
	        }
	    }
	    // Returning false leaves the action unconsumed, so the editor's default handling still
	    // runs.
	    return false;
	}
}
