/*
 * Click handler that dismisses the Dialog passed in at construction. It also keeps the
 * ReceiveFileCountDialogListener it was given.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.View;

final class ReceiveFileDismissListener implements View.OnClickListener {
    final ReceiveFileCountDialogListener owner;
    final Dialog dialog;

    ReceiveFileDismissListener(
            ReceiveFileCountDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
