/*
 * Toggles the camera flash on the recording screen, but only while no recording is in progress.
 */
package lorvilix.usion.activity;

import android.view.View;

final class FlashToggleListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  FlashToggleListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.fragment.isRecording)
    {
      if (this.fragment.flashOn)
      {
        this.fragment.flashOn = false;
        this.fragment.toggleButton.setSelected(false);
      }
      else
      {
        this.fragment.toggleButton.setSelected(true);
        this.fragment.flashOn = true;
      }
      // openFlash is called in both directions after the fragment's flashOn field and the button's
      // selected state have been flipped.
      this.fragment.mediaRecorder.openFlash();
    }
  }
}
