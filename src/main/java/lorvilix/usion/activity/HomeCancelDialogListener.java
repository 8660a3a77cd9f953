/*
 * Dialog button handler that cancels rather than dismisses, so any cancel listener set on the
 * dialog runs before it closes.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class HomeCancelDialogListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;

    HomeCancelDialogListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
