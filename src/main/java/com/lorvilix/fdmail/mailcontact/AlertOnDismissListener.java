/*
 * Dismiss handler for the quick-compose choice dialog. It follows that dialog with a tip dialog
 * that carries the quick-compose hint and an OK button.
 */
package com.lorvilix.fdmail.mailcontact;

import android.content.DialogInterface;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;

final class AlertOnDismissListener implements DialogInterface.OnDismissListener {
    final MailContactActivity activity;

    AlertOnDismissListener(MailContactActivity a) {
        activity = a;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        new AlertDialogBuilder(activity.context)
                .setTitle(R.string.tip)
                .setMessage(R.string.cp_str_quick_compose_tip)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

}
