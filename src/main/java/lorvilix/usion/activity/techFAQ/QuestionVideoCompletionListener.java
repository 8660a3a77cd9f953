package lorvilix.usion.activity.techFAQ;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * 媒体播放完成监听
 */
final class QuestionVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final OpenQuestionActivity activity;
    final TextView textView;

    QuestionVideoCompletionListener(OpenQuestionActivity openQuestionActivity, TextView textView) {
        this.activity = openQuestionActivity;
        this.textView = textView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaPlayer mediaPlayer2 = this.activity.mediaPlayer;
        // Completion and error share this cleanup: the sensor is released and the text view is
        // passed to clearPlayingIcon.
        this.activity.releaseSensor();
        OpenQuestionActivity.clearPlayingIcon(this.textView);
    }
}
