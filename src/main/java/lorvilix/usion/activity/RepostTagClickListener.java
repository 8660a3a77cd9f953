/*
 * Opens the repost dialog for the target stored as a String[] in the clicked view's tag; any other
 * tag type fails the cast.
 */
package lorvilix.usion.activity;

import android.view.View;

final class RepostTagClickListener implements View.OnClickListener {
  final RepostActivity activity;

  RepostTagClickListener(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    String[] tag = (String[])view.getTag();
    RepostActivity.showRepostDialog(this.activity, tag);
  }
}
