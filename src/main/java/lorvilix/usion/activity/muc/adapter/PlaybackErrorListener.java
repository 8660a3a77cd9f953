/*
 * Handles a voice clip playback error the same way as a normal finish. It tears down the shared
 * playback UI if this is still the adapter's current player, restores the clip's stop icon, and
 * moves on to the next voice message.
 */
package lorvilix.usion.activity.muc.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MessageAdapter owner;
    final TextView textView;
    final String path;
    final Msg msg;
    final boolean fromSelf;

    PlaybackErrorListener(MessageAdapter owner, TextView textView,
                          String path, Msg msg, boolean self) {
        this.owner = owner;
        this.textView = textView;
        this.path = path;
        this.msg = msg;
        this.fromSelf = self;
    }

    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer == owner.mediaPlayer) {
            owner.voicePlayer.hideInputMethod();
            owner.voicePlayer.stopPlayback();
            owner.voicePlayer.scrollToBottom();
        }
        MessageAdapter.showStopIcon(textView, path);
        owner.playNextVoice(textView, msg, fromSelf);
        // Returning false tells MediaPlayer the error was not handled, so it also calls its
        // OnCompletionListener if one is set.
        return false;
    }
}
