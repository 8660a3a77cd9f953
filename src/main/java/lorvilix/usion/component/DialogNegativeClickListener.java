/*
 * Handles a ConfirmDialog's negative button: runs its negativeCallback when set, then dismisses
 * the dialog whether or not there was a callback.
 */
package lorvilix.usion.component;

import android.view.View;

final class DialogNegativeClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogNegativeClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    public final void onClick(View view) {
        if (this.dialog.negativeCallback != null) {
            this.dialog.negativeCallback.onAction();
        }
        this.dialog.dismiss();
    }
}
