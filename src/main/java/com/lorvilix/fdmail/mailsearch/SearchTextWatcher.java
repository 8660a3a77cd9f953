/*
 * Watches the search box and drives the person list fragment as the user types. Text equal to the
 * current keyword, ignoring case, is ignored. Clearing the box resets any earlier results. Enough
 * text shows the fragment container, attaches the fragment if it is not visible, and runs a
 * search. Too little text hides the container and sets the action button label.
 */
package com.lorvilix.fdmail.mailsearch;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.ChineseTextChecker;

final class SearchTextWatcher implements TextWatcher {
  final MailSearchActivity activity;

  SearchTextWatcher(MailSearchActivity mailsearchactivity)
  {
    activity = mailsearchactivity;
  }

  public final void afterTextChanged(Editable editable)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if(!s.toString().equalsIgnoreCase(activity.keyword)) {
      // Reset runs only when the fragment already holds a result list.
      if(s.length() == 0 && activity.personListFragment.getResultList() != null)
        activity.personListFragment.reset();
      // a single Chinese character is enough to search, otherwise at least two characters are needed
      if(s.length() > 0 && ChineseTextChecker.isChineseText(s.toString()) || s.length() > 1) {
        activity.fragmentContainer.setVisibility(View.VISIBLE);
        if(!activity.personListFragment.isVisible()) {
          android.support.v4.app.FragmentTransaction fragmenttransaction = activity.getSupportFragmentManager().beginTransaction();
          fragmenttransaction.replace(R.id.personlistfragment, activity.personListFragment);
          fragmenttransaction.commit();
          activity.personListFragment.search(activity.keyword);
        }

        // Only inputs of at most six characters become the new keyword, so typing a seventh
        // character keeps the previous search; typing "abcdefg" one letter at a time leaves
        // keyword as "abcdef".
        if(s.length() <= 6) {
          activity.keyword = s.toString().trim();
          activity.personListFragment.search(activity.keyword);
        }
      } else {
        activity.actionButton.setText("\u53D6\u6D88");
        activity.fragmentContainer.setVisibility(View.GONE);
      }
    }
  }
}
