/*
 * Runs on the thread whose looper it was created on. It turns RecordDialog's counter messages into
 * label and seek bar updates: message 1 comes from ElapsedTimerThread, 2 marks the end of
 * recording, and 3 comes from PlayTickThread.
 */
package com.lorvilix.fdmail;

import android.os.Handler;
import android.os.Message;

// Updates the time labels and seek bar of the record dialog
final class PlayerHandler extends Handler {
    final RecordDialog host;

    PlayerHandler(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Recording elapsed time
                host.totalTimeText.setText(host.formatTime(host.maxSeconds));
                host.currentTimeText.setText(host.formatTime(host.seconds));
                host.seekBar.setMax(host.maxSeconds);
                host.seekBar.setProgress(host.seconds);
                // Once seconds passes 120 and sensorActive is false, a right-button click is
                // simulated through the dialog's own onClick on every such tick.
                if (host.seconds > 120 && !host.sensorActive) {
                    host.onClick(host.rightButton);
                }
                break;
            case 2:
                // Recording stopped
                host.currentTimeText.setText("00:00");
                // The recorded length becomes both the total and the bar's max and progress. For
                // example, 45 s gives max 45 and progress 45.
                host.totalTimeText.setText(host.formatTime(host.seconds));
                host.seekBar.setMax(host.seconds);
                host.seekBar.setProgress(host.seconds);
                break;
            case 3:
                // Playback progress
                if (host.seekTarget <= host.seconds) {
                    host.currentTimeText.setText(host.formatTime(host.seekTarget));
                    host.seekBar.setProgress(host.seekTarget);
                    host.totalTimeText.setText(host.formatTime(host.seconds));
                    break;
                }
                break;
        }
    }
}
