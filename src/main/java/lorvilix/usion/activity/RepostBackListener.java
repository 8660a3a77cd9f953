/*
 * Click handler that passes the tap straight to RepostActivity.onClickBack with no checks of its
 * own.
 */
package lorvilix.usion.activity;

import android.view.View;

final class RepostBackListener implements View.OnClickListener {
  final RepostActivity activity;

  RepostBackListener(RepostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onClickBack();
  }
}
