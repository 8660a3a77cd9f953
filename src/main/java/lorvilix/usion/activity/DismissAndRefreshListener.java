/*
 * Dialog button handler that closes its dialog and then calls exitApp on the activity; the button
 * index plays no part.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

final class DismissAndRefreshListener implements DialogInterface.OnClickListener
{
    final HomeActivity activity;

    DismissAndRefreshListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        this.activity.exitApp();
    }
}
