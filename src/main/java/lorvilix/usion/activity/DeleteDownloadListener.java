/*
 * Deletes a download that is still in progress, once its delete dialog is confirmed.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

import lorvilix.usion.activity.download.DownloadRecord;

final class DeleteDownloadListener
  implements DialogInterface.OnClickListener
{
  final DownloadListActivity activity;
  final String path;
  final int position;

  /**
   * The position is captured when the dialog is built, so it must still index the same record in
   * the static pendingDownloads list when the button is clicked.
   */
  DeleteDownloadListener(DownloadListActivity activity, String path, int position)
  {
    this.activity = activity;
    this.path = path;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadListActivity.removeDownloadFile(this.activity, this.path);
    DownloadRecord record = DownloadListActivity.pendingDownloads.get(this.position);
    // A running download is paused before its record is dropped from the list.
    if (record.isDownloading())
      record.pause();
    DownloadListActivity.pendingDownloads.remove(this.position);
    this.activity.adapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
