/*
 * Switches between the contact list and the search results as the search text changes. Empty text
 * brings back the contact list and the letter bar; any text shows the results and runs the
 * adapter's filter on it.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RepostSearchWatcher implements TextWatcher {
  final RepostActivity activity;

  RepostSearchWatcher(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable) {
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // Empty text does not run the filter, so the result list keeps its last matches while it is
    // hidden.
    if(text.length() == 0) {
      this.activity.searchResultListView.setVisibility(View.GONE);
      this.activity.contactListView.setVisibility(View.VISIBLE);
      this.activity.letterListView.setVisibility(View.VISIBLE);
    } else {
      this.activity.searchResultListView.setVisibility(View.VISIBLE);
      this.activity.contactListView.setVisibility(View.GONE);
      this.activity.letterListView.setVisibility(View.GONE);
      this.activity.searchHelper.getFilter().filter(text);
    }
  }
}
