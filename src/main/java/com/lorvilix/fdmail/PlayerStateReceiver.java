/*
 * Applies service state broadcasts to an OnlinePlayDialog, choosing the update by the int extra
 * "code". Code 0 resets the dialog for a new track and 1 switches the icon from isPause. Codes 2
 * and 5 move the position, 3 stops, and 4 sets the buffered amount; a missing or other code does
 * nothing. Only codes 0 and 2 set playing true, while 1 and 3 clear it.
 */
package com.lorvilix.fdmail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerStateReceiver extends BroadcastReceiver {
  final OnlinePlayDialog dialog;

  PlayerStateReceiver(OnlinePlayDialog dialog) {
    this.dialog = dialog;
  }

  public final void onReceive(Context context, Intent intent) {
    switch (intent.getIntExtra("code", -1)) {
      case 0:
        dialog.playing = true;
        System.out.println("receive_start");
        // The seek bar gets the raw value, while formatTime may raise dialog.maxTime to whole
        // six-minute blocks; for 400 the bar max stays 400 and maxTime can become 720.
        int maxTime = intent.getIntExtra("maxTime", 0);
        dialog.maxTime = maxTime;
        dialog.seekBar.setMax(maxTime);
        dialog.totalTimeView.setText(dialog.formatTime(maxTime));
        dialog.titleView.setText(intent.getStringExtra("title"));
        dialog.playPauseButton.setBackgroundResource(R.drawable.mail_record_state_active);
        dialog.index = intent.getIntExtra("index", -1);
        int idx = intent.getIntExtra("listSize", -1);
        // Shown one-based: index 2 with listSize 5 reads "3/5". If either extra is missing, the
        // old text stays.
        if (dialog.index != -1 && idx != -1) {
          dialog.indexView.setText((new StringBuilder()).append(1 + dialog.index).append("/").append(idx).toString());
        }
        dialog.seekBar.setProgress(0);
        dialog.seekBar.setSecondaryProgress(0);
        break;
      case 3:
        dialog.playing = false;
        System.out.println("receive_stop");
        dialog.playPauseButton.setBackgroundResource(R.drawable.mail_record_state_idle);
        dialog.currentTimeView.setText("00:00");
        dialog.seekBar.setProgress(0);
        break;
      case 2:
        System.out.println("receive_progress");
        int progress = intent.getIntExtra("progress", 0);
        int maxProgress = intent.getIntExtra("maxTime", 0);
        dialog.totalTimeView.setText(dialog.formatTime(maxProgress));
        dialog.seekBar.setProgress(progress);
        dialog.seekBar.setMax(maxProgress);
        dialog.currentTimeView.setText(dialog.formatTime(progress));
        dialog.playing = true;
        break;
      case 1:
        System.out.println("receive_pause");
        dialog.playing = false;
        // playing is cleared either way; isPause true shows the idle icon, false the active one.
        if (intent.getBooleanExtra("isPause", false)) {
          dialog.playPauseButton.setBackgroundResource(R.drawable.mail_record_state_idle);
        } else {
          dialog.playPauseButton.setBackgroundResource(R.drawable.mail_record_state_active);
        }
        break;
      case 4:
        System.out.println("receive_secondaryprogress");
        dialog.seekBar.setSecondaryProgress(intent.getIntExtra("secondaryProgress", 0));
        break;
      case 5:
        int maxPlay = intent.getIntExtra("maxTime", 0);
        int playPos = intent.getIntExtra("progress", 0);
        int secondary = intent.getIntExtra("secondaryProgress", 0);
        dialog.totalTimeView.setText(dialog.formatTime(maxPlay));
        // A position past the length, say 410 of 400, leaves the old time text, though the bar
        // still moves.
        if (playPos <= maxPlay) {
          dialog.currentTimeView.setText(dialog.formatTime(playPos));
        }
        dialog.seekBar.setSecondaryProgress(secondary);
        dialog.seekBar.setProgress(playPos);
        dialog.seekBar.setMax(maxPlay);
        break;
      default:
        break;
    }
  }
}
