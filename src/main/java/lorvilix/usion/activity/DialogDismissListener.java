/*
 * Click handler that only dismisses the dialog it was built with; the RepostActivity reference it
 * holds is never read here.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
  final Dialog dialog;
  final RepostActivity activity;

  DialogDismissListener(RepostActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }
}
