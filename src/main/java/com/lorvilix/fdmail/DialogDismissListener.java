/*
 * When the online player dialog is dismissed, hands its playing flag to the callback's
 * setSpeakerOn.
 */
package com.lorvilix.fdmail;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
  final OnlinePlayDialog dialog;

  DialogDismissListener(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onDismiss(DialogInterface dialogInterface) {
    dialog.callback.setSpeakerOn(dialog.playing);
  }
}
