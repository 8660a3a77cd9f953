/*
 * Resets the voice playback UI when a clip fails, the same way the completion listener does.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final TechChatActivity activity;
    final TextView view;

    PlaybackErrorListener(TechChatActivity activity, TextView textView) {
        this.activity = activity;
        this.view = textView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer == activity.mediaPlayer) {
            activity.unregisterProximitySensor();
            activity.hideSpeakerToggle();
            activity.hideOverlay();
        }
        TechChatActivity.clearCompoundDrawables(view);
        // Returning false makes MediaPlayer also call its completion listener, if one is set.
        return false;
    }
}
