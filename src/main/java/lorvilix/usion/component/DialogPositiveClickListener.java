/*
 * Positive-button click handler for ConfirmDialog: runs positiveCallback when one is set, then
 * dismisses the dialog.
 */
package lorvilix.usion.component;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;

    DialogPositiveClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    public final void onClick(View view) {
        if (this.dialog.positiveCallback != null) {
            this.dialog.positiveCallback.onAction();
        }
        // Comes after onAction, so the callback runs before dismissal.
        this.dialog.dismiss();
    }
}
