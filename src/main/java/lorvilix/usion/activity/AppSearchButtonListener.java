/*
 * Starts an app search from the text typed into the search activity's input field, or shows a
 * toast when that field holds nothing.
 */
package lorvilix.usion.activity;

import android.view.View;

import com.lorvilix.image.ToastUtil;
import lorvilix.usion.R;

final class AppSearchButtonListener
  implements View.OnClickListener
{
  final AppSearchActivity activity;

  AppSearchButtonListener(AppSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Input made only of whitespace counts as empty, but a valid query is passed on untrimmed, so
    // "  abc " is searched exactly as typed.
    if (!this.activity.searchInput.getText().toString().trim().isEmpty())
    {
      AppSearchActivity.startSearch(this.activity, this.activity.searchInput.getText().toString());
      // The progress bar is shown only once a search has started.
      this.activity.progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      ToastUtil.show(this.activity, R.string.app_search_empty_input);
    }
  }
}
