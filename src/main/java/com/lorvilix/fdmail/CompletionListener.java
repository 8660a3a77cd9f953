/*
 * Runs when recorded playback finishes. It sets completed, which the next play press reads, shows
 * the finished status with re-record and upload labels, zeroes the seek bar and clock, and closes
 * media.
 */
package com.lorvilix.fdmail;

import android.media.MediaPlayer;

final class CompletionListener implements android.media.MediaPlayer.OnCompletionListener {
  final RecordDialog dialog;

  CompletionListener(RecordDialog recorddialog) {
    this.dialog = recorddialog;
  }

  public final void onCompletion(MediaPlayer mediaplayer) {
    dialog.completed = true;
    dialog.setStatus("播放完毕", R.drawable.mail_record_state_idle, dialog.resources.getString(R.string.mail_record_again), dialog.resources.getString(R.string.mail_record_upload));
    dialog.seekBar.setProgress(0);
    dialog.currentTimeText.setText("00:00");
    dialog.closeMedia();
  }
}
