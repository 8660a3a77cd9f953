/*
 * Passes the online player dialog's playing flag to its callback's setSpeakerOn when the back
 * button is clicked.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
  final OnlinePlayDialog dialog;

  BackClickListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    dialog.callback.setSpeakerOn(dialog.playing);
  }
}
