/*
 * Updates the playback progress ring every 100 ms on the UI thread. It reposts itself while the
 * player is playing and stops once playback is paused or passes the duration.
 */
package com.ixretro.record.esion;

import android.os.Handler;

final class ProgressTask implements Runnable {
  private final RecordButton button;
  private final OvalProgress progress;

  ProgressTask(RecordButton button, OvalProgress progress) {
    this.button = button;
    this.progress = progress;
  }

  @Override
  public final void run() {
    try {
      if (button.player.isPlaying()) {
        int current = button.player.getCurrentPosition() / 100; // 当前进度
        if (current <= button.recordDuration / 100) {
          // Near the end the ring is drawn full. With a 5000 ms duration, tick 49 gives 0.98,
          // which is not above the limit, while tick 50 gives 1.0 and shows 50 of 50.
          if (current * 100.0f / button.recordDuration > 0.98) {
            progress.setProgress(current, current);
          } else {
            progress.setProgress(current, (int) (button.recordDuration / 100)); // 更新进度条
          }
          new Handler().postDelayed(new ProgressTask(button, progress), 100);
        } else {
          progress.setProgress(0, 0);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
