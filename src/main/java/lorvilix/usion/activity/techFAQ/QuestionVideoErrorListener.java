/*
 * On a playback error, releases the activity's sensor and clears the playing icon on the bound
 * text view. Returning false tells MediaPlayer the error was not handled, so it then calls its
 * completion listener if one is set.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * 媒体播放错误监听
 */
final class QuestionVideoErrorListener implements MediaPlayer.OnErrorListener {
    final OpenQuestionActivity activity;
    final TextView textView;

    QuestionVideoErrorListener(OpenQuestionActivity openQuestionActivity, TextView textView) {
        this.activity = openQuestionActivity;
        this.textView = textView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MediaPlayer mediaPlayer2 = this.activity.mediaPlayer;
        this.activity.releaseSensor();
        OpenQuestionActivity.clearPlayingIcon(this.textView);
        return false;
    }
}
