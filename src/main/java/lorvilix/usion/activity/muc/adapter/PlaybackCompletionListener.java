/*
 * Runs when a voice clip finishes. If this player is still the adapter's current mediaPlayer, it
 * resets the shared playback UI. It then puts the stop icon back on the clip's view and asks the
 * adapter to play the next voice message.
 */
package lorvilix.usion.activity.muc.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MessageAdapter owner;
    final TextView textView;
    final String path;
    final Msg msg;
    final boolean fromSelf;

    PlaybackCompletionListener(MessageAdapter owner, TextView textView,
                               String path, Msg msg, boolean self) {
        this.owner = owner;
        this.textView = textView;
        this.path = path;
        this.msg = msg;
        this.fromSelf = self;
    }

    public final void onCompletion(MediaPlayer mp) {
        // The identity check skips the shared teardown when another clip has already replaced
        // mediaPlayer. The icon reset and the move to the next clip run in both cases.
        if (mp == owner.mediaPlayer) {
            owner.voicePlayer.hideInputMethod();
            owner.voicePlayer.stopPlayback();
            owner.voicePlayer.scrollToBottom();
        }
        MessageAdapter.showStopIcon(textView, path);
        owner.playNextVoice(textView, msg, fromSelf);
    }
}
