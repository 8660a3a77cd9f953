/*
 * Switches AppSelectActivity into search mode: it sets the flag, shows the search panel, result
 * list and input, hides the home and result panels, and opens the soft keyboard.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSearchListener implements View.OnClickListener {
    final AppSelectActivity activity;

    ShowSearchListener(AppSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.isSearchMode = true;
        this.activity.searchPanel.setVisibility(View.VISIBLE);
        this.activity.homePanel.setVisibility(View.GONE);
        this.activity.resultPanel.setVisibility(View.GONE);
        this.activity.searchResultList.setVisibility(View.VISIBLE);
        this.activity.searchInput.setVisibility(View.VISIBLE);
        // The input is made focusable in touch mode before requestFocus, because a view that
        // cannot take focus would ignore the request. The keyboard is then toggled to open on the
        // focused field.
        this.activity.searchInput.setFocusableInTouchMode(true);
        this.activity.searchInput.requestFocus();
        ((InputMethodManager) this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
