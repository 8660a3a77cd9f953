/*
 * startPlayback installs this on the recording seek bar; returning false leaves touches to the
 * bar, so it can be dragged.
 */
package com.lorvilix.fdmail;

import android.view.MotionEvent;
import android.view.View;

final class SeekBarTouchListener implements android.view.View.OnTouchListener {
  final RecordDialog dialog;

  SeekBarTouchListener(RecordDialog recordDialog) {
    dialog = recordDialog;
  }

  public final boolean onTouch(View view, MotionEvent motionevent) {
    return false;
  }
}
