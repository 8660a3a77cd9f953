package lorvilix.usion.activity;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses its own dialog.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener
{
    final HomeActivity activity;

    DismissDialogListener2(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
