/*
 * Toggles between pausing and resuming the recording from the dialog's button, relabelling it with
 * the action the next click will take.
 */
package com.ixretro.record.esion;

import android.view.View;

/**
 * Pause record or continue record
 */
final class PauseContinueListener implements View.OnClickListener {
  final RecordButton button;

  PauseContinueListener(RecordButton button) {
    this.button = button;
  }

  @Override
  public final void onClick(View v) {
    if (button.paused) {
      button.pauseContinueButton.setText("暂停录音");
      button.resumeRecording();
    } else {
      button.pauseContinueButton.setText("继续录音");
      button.pauseRecording();
    }
    // Cleared so a stale delete-zone flag cannot make a later finish delete the file.
    button.deleteHighlighted = false;
  }
}
