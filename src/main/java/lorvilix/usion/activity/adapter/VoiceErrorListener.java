/*
 * Error handler for a voice message's MediaPlayer that does the same cleanup as the completion
 * handler. Controller stop, reset and refresh run only when the failing player is the adapter's
 * current one, while the animation is stopped and the icon is updated on every error.
 */
package lorvilix.usion.activity.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    final ChatMessageAdapter owner;
    final TextView view;
    final String path;
    final Msg msg;
    final boolean flag;

    VoiceErrorListener(ChatMessageAdapter owner, TextView view, String path, Msg msg, boolean flag) {
        super();
        this.owner = owner;
        this.view = view;
        this.path = path;
        this.msg = msg;
        this.flag = flag;
    }

    public final boolean onError(MediaPlayer player, int what, int extra) {
        // Only the adapter's current player drives the controller, so an error from a player that
        // has been replaced leaves the current playback alone.
        if (player == this.owner.mediaPlayer) {
            this.owner.audioController.onStop2();
            this.owner.audioController.onReset();
            this.owner.audioController.onRefresh();
        }

        ChatMessageAdapter.stopVoiceAnimation(this.view, this.path);
        this.owner.updatePlayingIcon(this.view, this.msg, this.flag);
        // Returning false tells MediaPlayer the error was not handled, so it then calls its
        // completion listener if one is set, and the cleanup can run a second time.
        return false;
    }
}
