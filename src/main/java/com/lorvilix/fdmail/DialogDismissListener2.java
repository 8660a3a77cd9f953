package com.lorvilix.fdmail;

import android.content.DialogInterface;

/** Closing the local player releases it. */
final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    final PlayLocalDialog dialog;

    DialogDismissListener2(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        dialog.playing = false;
        dialog.release();
    }
}
