/*
 * Submits the RecordDialog's recording and then closes its media. The submit runs before anything
 * is closed.
 */
package com.lorvilix.fdmail;

import android.content.DialogInterface;

final class PlayerActionClickListener implements DialogInterface.OnClickListener {
    final RecordDialog host;

    PlayerActionClickListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.submitRecording();
        host.closeMedia();
    }
}
