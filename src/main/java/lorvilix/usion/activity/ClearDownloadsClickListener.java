/*
 * Asks for confirmation before every download file is cleared, using a two-button alert dialog.
 */
package lorvilix.usion.activity;

import android.app.AlertDialog;
import android.view.View;
import lorvilix.usion.R;

final class ClearDownloadsClickListener
  implements View.OnClickListener
{
  final DownloadListActivity activity;

  ClearDownloadsClickListener(DownloadListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("清空下载文件");
    builder.setMessage("是否清空所有下载文件");
    // The confirming action is attached to the negative button, which carries the dialog_ok label.
    builder.setNegativeButton(R.string.dialog_ok, new ClearDownloadsConfirmListener(this));
    // The positive button carries the cancel label and has a null listener, so pressing it only
    // closes the dialog.
    builder.setPositiveButton(R.string.cancel, null);
    builder.create().show();
  }
}
