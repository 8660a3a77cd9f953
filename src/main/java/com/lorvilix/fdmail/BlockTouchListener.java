/*
 * Set on the recording seek bar by startRecording; returning true consumes every touch, so the bar
 * cannot be dragged.
 */
package com.lorvilix.fdmail;

import android.view.MotionEvent;
import android.view.View;

final class BlockTouchListener implements android.view.View.OnTouchListener {
  final RecordDialog dialog;

  BlockTouchListener(RecordDialog recorddialog) {
    this.dialog = recorddialog;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return true;
  }
}
