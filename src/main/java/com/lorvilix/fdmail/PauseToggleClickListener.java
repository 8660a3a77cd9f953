/*
 * A play/pause click only broadcasts playStateChange with code 1; the icon changes later, when
 * PlayerStateReceiver gets a code 1 broadcast.
 */
package com.lorvilix.fdmail;

import android.content.Intent;
import android.view.View;

final class PauseToggleClickListener implements android.view.View.OnClickListener {
  final OnlinePlayDialog dialog;

  PauseToggleClickListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    Intent intent = new Intent("playStateChange");
    intent.putExtra("code", 1);
    dialog.context.sendBroadcast(intent);
  }
}
