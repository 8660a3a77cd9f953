/*
 * Turns user drags on the online seek bar into a playStateChange broadcast with code 6 and seekTo
 * set to the new position. Changes made in code, or any made while playing is false, send nothing.
 */
package com.lorvilix.fdmail;

import android.content.Intent;
import android.widget.SeekBar;

final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
  final OnlinePlayDialog dialog;

  SeekBarListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (dialog.playing && fromUser) {
      Intent intent = new Intent("playStateChange");
      intent.putExtra("code", 6);
      intent.putExtra("seekTo", progress);
      dialog.context.sendBroadcast(intent);
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
