/*
 * Discards a previewed take. It stops proximity handling, closes the preview dialog, deletes the
 * recorded file and frees any player. It then resets the pause and segment state and opens a new
 * recording dialog in re-record mode.
 */
package com.ixretro.record.esion;

import android.app.Dialog;
import android.view.View;

import java.io.File;

final class CancelClickListener implements View.OnClickListener {
  private final RecordButton button;
  private final Dialog dialog;

  CancelClickListener(RecordButton button, Dialog dialog) {
    this.button = button;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    button.unregisterSensor();
    dialog.dismiss();
    new File(button.outputPath).delete();
    if (button.player != null) {
      if (button.player.isPlaying()) {
        button.player.stop();
      }
      button.player.release();
      button.player = null;
    }
    button.paused = false;
    button.resumed = false;
    button.pauseTime = 0;
    button.elapsedBeforePause = 0;
    button.recordedFiles.clear();
    // Passing true starts a fresh recording right away and shows the pause and stop controls
    // instead of the swipe hint.
    button.showRecordDialog(true);
  }
}
