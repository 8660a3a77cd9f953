/*
 * When the search button is tapped, filters the search screen's message list by the trimmed search
 * text.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
  final MucSearchContentActivity activity;

  SearchClickListener(MucSearchContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    String s = activity.searchEdit.getText().toString().trim();
    // Filter.filter runs asynchronously, and blank input is passed on as "".
    activity.messageAdapter.getFilter().filter(s);
  }
}
