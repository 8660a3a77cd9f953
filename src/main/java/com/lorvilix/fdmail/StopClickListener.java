/*
 * A stop click asks the callback to release, then sets BaseActivity.isPendingUpdate, which the
 * first OnlinePlayDialog constructor clears.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class StopClickListener implements android.view.View.OnClickListener {
  final OnlinePlayDialog dialog;

  StopClickListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    dialog.callback.release();
    BaseActivity.isPendingUpdate = true;
  }
}
