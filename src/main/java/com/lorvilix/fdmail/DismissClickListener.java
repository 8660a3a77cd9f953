/*
 * Clicking the online player's dismiss text hands the dialog's playing flag to
 * callback.setSpeakerOn.
 */
package com.lorvilix.fdmail;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
  final OnlinePlayDialog dialog;

  DismissClickListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    dialog.callback.setSpeakerOn(dialog.playing);
  }
}
