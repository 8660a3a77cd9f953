/*
 * Runs on the thread that created it and turns each amplitude sent by AmplitudeThread, carried in
 * the message's what field, into a level for the shared volume meter, then refreshes the
 * elapsed-time label.
 */
package com.ixretro.record.esion;

import android.os.Handler;
import android.os.Message;

final class AmplitudeHandler extends Handler {
  final RecordButton button;

  AmplitudeHandler(RecordButton button) {
    this.button = button;
  }

  @Override
  public final void handleMessage(Message msg) {
    // 将振幅映射为音量图的 level，最大为 10000
    int level = msg.what * 10000 / 32768 + 3000;
    // Amplitude 16384 maps to 5000 + 3000 = 8000. 32767 gives 12999, which is clamped to the 10000
    // maximum. Silence still shows 3000.
    RecordButton.pressureDrawable.setLevel((level <= 10000) ? level : 10000);
    System.out.println(
        System.currentTimeMillis() + "----" + button.startTime + "----"
            + button.elapsedBeforePause);
    // The total is the current segment's time plus the time from earlier segments, so a resumed
    // take keeps counting from where it paused.
    button.recordDuration = System.currentTimeMillis() - button.startTime
        + button.elapsedBeforePause;
    button.durationText
        .setText(RecordButton.formatDuration(button.recordDuration / 1000));
  }
}
