/*
 * Closes the main menu popup and asks for confirmation before signing out of the account; only the
 * positive button, through ExitConfirmCallback, starts the exit work.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuPopup.dismiss();
        new DialogBuilder(this.activity.context).setTitle(R.string.exit_account).setMessage(R.string.exit_account_tip).setNegativeButton((DialogCallback) null).setPositiveButton(new ExitConfirmCallback(this)).show();
    }
}
