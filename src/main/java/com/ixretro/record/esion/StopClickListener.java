/*
 * Ends recording from the dialog's stop button. If any resume happened, the segments are first
 * merged into a new outputPath. finishRecording then applies the usual length and zone rules,
 * after which the pause state is reset.
 */
package com.ixretro.record.esion;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
  final RecordButton button;

  StopClickListener(RecordButton button) {
    this.button = button;
  }

  @Override
  public final void onClick(View v) {
    button.releaseRecorder();
    if (button.resumed) {
      button.mergeAndSave(button.recordedFiles);
    } else {
      button.elapsedBeforePause = 0;
    }
    button.continueHighlighted = false;
    button.finishRecording();
    button.elapsedBeforePause = 0;
    button.resumed = false;
    button.paused = false;
    button.recordedFiles.clear();
  }
}
