/*
 * Seek bar touch listener for the online player; returning false leaves every touch to the seek
 * bar's own handling.
 */
package com.lorvilix.fdmail;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughTouchListener implements android.view.View.OnTouchListener {
  final OnlinePlayDialog dialog;

  PassThroughTouchListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final boolean onTouch(View view, MotionEvent motionEvent) {
    return false;
  }
}
