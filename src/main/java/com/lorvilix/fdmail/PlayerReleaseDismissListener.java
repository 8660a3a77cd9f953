/*
 * On dismissal, clears the dialog's playing flag first and then releases its player, however the
 * dialog was closed.
 */
package com.lorvilix.fdmail;

import android.content.DialogInterface;

/** Closing the local player releases it. */
final class PlayerReleaseDismissListener implements DialogInterface.OnDismissListener {
    final PlayLocalDialog dialog;

    PlayerReleaseDismissListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        dialog.playing = false;
        dialog.release();
    }
}
