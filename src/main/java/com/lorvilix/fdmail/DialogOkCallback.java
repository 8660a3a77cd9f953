/*
 * On confirm, dismisses the RecordDialog and discards the recording. It deletes the pending
 * segments when there are any, and otherwise the single output file.
 */
package com.lorvilix.fdmail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class DialogOkCallback implements DialogClickListener {
    final RecordDialog host;

    DialogOkCallback(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onConfirm() {
        this.host.dismiss();
        if (this.host.hasPendingSegments) {
            this.host.deleteSegments();
        } else {
            RecordDialog.deleteFile(this.host.outputFile.getAbsolutePath());
        }
    }
}
