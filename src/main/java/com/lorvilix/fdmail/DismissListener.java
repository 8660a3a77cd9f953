/*
 * Releases the RecordDialog's resources whenever the dialog is dismissed, whichever way the
 * dismiss happens.
 */
package com.lorvilix.fdmail;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final RecordDialog host;

    DismissListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        host.release();
    }
}
