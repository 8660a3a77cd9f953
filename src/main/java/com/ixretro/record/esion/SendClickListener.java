/*
 * Accepts a previewed take. It stops proximity handling, closes the preview dialog and passes the
 * file path and whole seconds to the callback. It then frees the player without deleting the file.
 */
package com.ixretro.record.esion;

import android.app.Dialog;
import android.view.View;

final class SendClickListener implements View.OnClickListener {
  final RecordButton button;
  final Dialog dialog;

  SendClickListener(RecordButton button, Dialog dialog) {
    this.button = button;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    button.unregisterSensor();
    dialog.dismiss();
    if (button.callback != null) {
      button.callback.onRecordFinished(button.outputPath,
                                       (int) (button.recordDuration / 1000));
    }
    button.recordedFiles.clear();
    if (button.player != null) {
      if (button.player.isPlaying()) {
        button.player.stop();
      }
      button.player.release();
      button.player = null;
      button.recordedFiles.clear();
    }
  }
}
