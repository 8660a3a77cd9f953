/*
 * Popup menu action that closes the popup and then opens the delete dialog for one download.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupActionListener
  implements View.OnClickListener
{
  final DownloadListActivity activity;
  final PopupWindow window;
  final String path;
  final int position;

  PopupActionListener(DownloadListActivity activity, PopupWindow window, String path, int position)
  {
    this.activity = activity;
    this.window = window;
    this.path = path;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    this.window.dismiss();
    // The path and position were captured when the popup was built, and they are handed on to the
    // delete dialog.
    this.activity.showDeleteDialog(this.path, this.position);
  }
}
