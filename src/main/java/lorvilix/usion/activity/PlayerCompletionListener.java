/*
 * Loops the fragment's video preview.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;

final class PlayerCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final ConversationFragment fragment;

  PlayerCompletionListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    // Seeking back to 0 and starting again replays the video each time it completes.
    this.fragment.videoView.seekTo(0);
    this.fragment.videoView.start();
  }
}
