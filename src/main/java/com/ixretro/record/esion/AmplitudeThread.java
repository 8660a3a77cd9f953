/*
 * Polls the active recorder's peak amplitude every 200 ms on its own thread and posts each value
 * to the button's handler, until stopPolling is called or the recorder is gone.
 */
package com.ixretro.record.esion;

final class AmplitudeThread extends Thread {
  /**
   * Volatile, so a stopPolling call from the UI thread is seen by the loop.
   */
  private volatile boolean running = true;
  final RecordButton button;

  AmplitudeThread(RecordButton button) {
    this.button = button;
  }

  public final void stopPolling() {
    running = false;
  }

  @Override
  public final void run() {
    while (running) {
      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      // Checking running again catches a stop requested during the sleep, so no amplitude is read
      // after stopPolling.
      if (button.recorder == null || !running) {
        break;
      }
      int amplitude = button.recorder.getMaxAmplitude();
      button.amplitudeHandler.sendEmptyMessage(amplitude);
    }
  }
}
