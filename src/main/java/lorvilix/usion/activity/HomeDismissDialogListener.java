/*
 * Button handler for HomeActivity dialogs that closes the clicked dialog and changes nothing else.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses its own dialog.
 */
final class HomeDismissDialogListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;

    HomeDismissDialogListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // dismiss() closes the dialog without calling its cancel listener, unlike
        // HomeCancelDialogListener.
        dialogInterface.dismiss();
    }
}
