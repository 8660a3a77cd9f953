/*
 * Deletes a finished download's file and removes its row from the finished list.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class DeleteFileListener
  implements DialogInterface.OnClickListener
{
  final DownloadListActivity activity;
  final String path;
  final int position;

  DeleteFileListener(DownloadListActivity activity, String path, int position)
  {
    this.activity = activity;
    this.path = path;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadListActivity.removeDownloadFile(this.activity, this.path);
    // Unlike DeleteDownloadListener, nothing is paused here, because the record is taken from
    // finishedDownloads.
    this.activity.finishedDownloads.remove(this.position);
    this.activity.adapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
