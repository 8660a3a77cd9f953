/*
 * Deletes the RecordDialog's output file, named by its absolute path, when the dialog button is
 * pressed.
 */
package com.lorvilix.fdmail;

import android.content.DialogInterface;

final class ShareFileClickListener implements DialogInterface.OnClickListener {
    final RecordDialog host;

    ShareFileClickListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecordDialog.deleteFile(this.host.outputFile.getAbsolutePath());
    }
}
