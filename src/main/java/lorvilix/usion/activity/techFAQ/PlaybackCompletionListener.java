/*
 * Resets the chat's voice playback UI when a clip finishes.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final TechChatActivity activity;
    final TextView view;

    PlaybackCompletionListener(TechChatActivity activity, TextView textView) {
        this.activity = activity;
        this.view = textView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Only the activity's current player tears down the proximity sensor, speaker toggle and
        // overlay. The label's drawables are cleared for any player.
        if (mediaPlayer == activity.mediaPlayer) {
            activity.unregisterProximitySensor();
            activity.hideSpeakerToggle();
            activity.hideOverlay();
        }
        TechChatActivity.clearCompoundDrawables(view);
    }
}
