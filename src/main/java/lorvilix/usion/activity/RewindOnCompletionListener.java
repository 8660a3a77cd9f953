/*
 * Seeks a finished MediaPlayer back to the start so that the next play begins from the beginning.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;

final class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
  final ScannerActivity activity;

  RewindOnCompletionListener(ScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer player) {
    player.seekTo(0);
  }
}
