/*
 * Dialog button handler that only dismisses its own dialog; the download list is left unchanged.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final DownloadListActivity activity;

  CancelDialogListener(DownloadListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is passed in by the framework, so the stored activity is not needed to close it.
    dialog.dismiss();
  }
}
