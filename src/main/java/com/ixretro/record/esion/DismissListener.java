/*
 * Releases the recorder whenever the recording dialog is dismissed, however it was closed.
 */
package com.ixretro.record.esion;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
  final RecordButton button;

  DismissListener(RecordButton button) {
    this.button = button;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    button.releaseRecorder();
  }
}
