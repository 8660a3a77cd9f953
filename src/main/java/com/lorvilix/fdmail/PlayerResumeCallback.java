/*
 * Restarts recording in the RecordDialog when the user confirms.
 */
package com.lorvilix.fdmail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class PlayerResumeCallback implements DialogClickListener {
    final RecordDialog host;

    PlayerResumeCallback(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onConfirm() {
        host.restartRecording();
    }
}
