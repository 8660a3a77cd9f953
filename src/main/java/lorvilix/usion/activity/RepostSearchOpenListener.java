/*
 * Switches the repost screen into search mode. It sets the searching flag, swaps the search button
 * for the text field, focuses the field and toggles the soft keyboard so the user can type at
 * once.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RepostSearchOpenListener implements View.OnClickListener {
  final RepostActivity activity;

  RepostSearchOpenListener(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.searching = true;
    this.activity.searchButton.setVisibility(View.GONE);
    this.activity.searchEditText.setVisibility(View.VISIBLE);
    this.activity.searchEditText.requestFocus();
    ((InputMethodManager)this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
