/*
 * Drives video recording from a press-and-hold gesture on the record button, using flags shared
 * with the fragment.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.microvideo.ProgressView;
import com.lorvilix.image.ToastUtil;

final class RecordTouchListener
  implements View.OnTouchListener
{
  final ConversationFragment fragment;

  RecordTouchListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // A press that starts while isChanging is set only raises isPressing, so the move and up
    // handling below is skipped for that gesture.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (!this.fragment.isChanging)
      {
        this.fragment.isPressing = false;
        this.fragment.isRecording = true;
        this.fragment.mediaRecorder.startRecord();
        this.fragment.progressView.setCurrentState(ProgressView.State.START);
      }
      else
      {
        this.fragment.isPressing = true;
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      if (!this.fragment.isPressing)
      {
        // While the finger moves, the recording stops once getTime() reaches 8000.
        if (this.fragment.mediaRecorder.getTime() >= 8000)
        {
          this.fragment.mediaRecorder.stopRecord();
          this.fragment.progressView.setCurrentState(ProgressView.State.PAUSE);
        }
        // A negative y means the finger has moved above the top of the view, which marks the
        // recording as cancelled and switches the tips to state 2.
        if (event.getY() >= 0.0F)
        {
          this.fragment.recordCancelled = false;
          this.fragment.updateTips(1);
        }
        else
        {
          this.fragment.recordCancelled = true;
          this.fragment.updateTips(2);
        }
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      if (!this.fragment.isPressing)
      {
        // If encoding has already been requested, releasing the finger only finishes the encoding
        // step.
        if (!this.fragment.encodeRequested)
        {
          this.fragment.isRecording = false;
          this.fragment.updateTips(0);
          this.fragment.progressView.setCurrentState(ProgressView.State.PAUSE);
          if (event.getY() >= 0.0F)
          {
            // A recording whose checkStatus() is below 1000 is discarded with a toast rather than
            // encoded.
            if (this.fragment.mediaRecorder.checkStatus() >= 1000)
            {
              this.fragment.mediaRecorder.stopRecord();
              this.fragment.mediaRecorder.startEncoding();
            }
            else
            {
              this.fragment.mediaRecorder.reset();
              ToastUtil.show(this.fragment.getActivity(), "录制的视频未超过1秒，请重新录制！");
            }
          }
          else
          {
            // Releasing the finger above the view discards the recording.
            this.fragment.mediaRecorder.reset();
          }
        }
        else
        {
          ConversationFragment.finishEncoding(this.fragment);
        }
      }
    }
    else
    {
      // Any other action, such as a cancel, clears isPressing so that the next press starts fresh.
      this.fragment.isPressing = false;
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
