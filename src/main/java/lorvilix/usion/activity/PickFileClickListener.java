/*
 * Opens the file picker on the download directory from the download screen's popup.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import lorvilix.usion.core.Global;

final class PickFileClickListener
  implements View.OnClickListener
{
  final DownloadListActivity activity;
  final PopupWindow window;

  PickFileClickListener(DownloadListActivity activity, PopupWindow window)
  {
    this.activity = activity;
    this.window = window;
  }

  @Override
  public final void onClick(View view)
  {
    // The popup is closed before the picker activity is launched.
    this.window.dismiss();
    Intent intent = new Intent(this.activity, FilePickerActivity.class);
    // FilePickerActivity receives its starting folder through the "path" extra.
    intent.putExtra("path", Global.downloadDir);
    this.activity.startActivity(intent);
  }
}
