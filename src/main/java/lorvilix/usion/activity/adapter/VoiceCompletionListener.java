/*
 * Completion handler for a voice message's MediaPlayer. If the player that finished is still the
 * adapter's current one, the audio controller runs its stop, reset and refresh steps. Whichever
 * player finished, the voice animation for the path is stopped and the row's icon is updated.
 */
package lorvilix.usion.activity.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatMessageAdapter owner;
    final TextView view;
    final String path;
    final Msg msg;
    final boolean flag;

    VoiceCompletionListener(ChatMessageAdapter owner, TextView view, String path, Msg msg, boolean flag) {
        super();
        this.owner = owner;
        this.view = view;
        this.path = path;
        this.msg = msg;
        this.flag = flag;
    }

    public final void onCompletion(MediaPlayer player) {
        // The identity check means a player that has already been replaced does not run the
        // controller steps against the newer clip.
        if (player == this.owner.mediaPlayer) {
            this.owner.audioController.onStop2();
            this.owner.audioController.onReset();
            this.owner.audioController.onRefresh();
        }

        ChatMessageAdapter.stopVoiceAnimation(this.view, this.path);
        this.owner.updatePlayingIcon(this.view, this.msg, this.flag);
    }
}
