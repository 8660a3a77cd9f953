/*
 * Runs the clear-all action once the clear-downloads dialog is confirmed.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class ClearDownloadsConfirmListener
  implements DialogInterface.OnClickListener
{
  final ClearDownloadsClickListener outer;

  ClearDownloadsConfirmListener(ClearDownloadsClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The activity is reached through the listener that built the dialog.
    DownloadListActivity.clearAllDownloads(this.outer.activity);
  }
}
