/*
 * Seek bar listener for the local player. Only user drags act, and only once a player exists and
 * is prepared. Both tracking callbacks do nothing.
 */
package com.lorvilix.fdmail;

import android.widget.SeekBar;

/** Dragging the seek bar moves the local player to that second. */
final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final PlayLocalDialog dialog;

    SeekChangeListener(PlayLocalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress counts whole seconds: a drag to 42 stores 42, seeks the player to 42000 ms and
        // sets the elapsed label from 42.
        if (fromUser && dialog.player != null && dialog.prepared) {
            dialog.positionSeconds = progress;
            dialog.player.seekTo(progress * 1000);
            dialog.elapsedView.setText(PlayLocalDialog.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
