/*
 * Popup menu action that opens the rename dialog for a finished download.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupRemoveListener
  implements View.OnClickListener
{
  final DownloadListActivity activity;
  final PopupWindow window;
  final String path;
  final int position;

  PopupRemoveListener(DownloadListActivity activity, PopupWindow window, String path, int position)
  {
    this.activity = activity;
    this.window = window;
    this.path = path;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    // The popup is dismissed before the rename dialog opens.
    this.window.dismiss();
    // The position must index finishedDownloads, because RenameDownloadListener reads the record
    // from that list.
    this.activity.showRenameDialog(this.path, this.position);
  }
}
