package com.lorvilix.fdmail;

import android.content.DialogInterface;

import java.io.IOException;

final class PlayerActionClickListener implements DialogInterface.OnClickListener {
    final RecordDialog host;

    PlayerActionClickListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            host.submitRecording();
            host.closeMedia();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
