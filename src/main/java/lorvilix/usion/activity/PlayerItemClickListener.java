/*
 * Starts the video preview when the first row of the list is clicked.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.AdapterView;

final class PlayerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ConversationFragment fragment;

  PlayerItemClickListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Clicks on any other row, or on row 0 while the video is already playing, are ignored.
    if ((position == 0) && (!this.fragment.videoView.isPlaying()))
      this.fragment.videoView.start();
  }
}
