/*
 * Closes the download list screen when the back control is clicked.
 */
package lorvilix.usion.activity;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final DownloadListActivity activity;

  BackClickListener(DownloadListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
