/*
 * Lets the user seek RecordDialog playback by dragging the seek bar.
 */
package com.lorvilix.fdmail;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final RecordDialog host;

    ProgressSeekListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags during playback seek, so progress set from code is ignored. Progress is
        // in seconds: 7 seeks to 7000 ms and sets seekTarget to 7.
        if (host.player.isPlaying() && fromUser) {
            host.seekTarget = progress;
            host.player.seekTo(progress * 1000);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
