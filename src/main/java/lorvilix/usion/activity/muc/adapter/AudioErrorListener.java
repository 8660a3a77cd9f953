/*
 * Treats a playback error of a voice clip the same way as its completion. The controller calls run
 * only when the failing player is the adapter's current mediaPlayer, then showStopIcon and
 * playNextVoice run with the captured label, path, message and side flag.
 */
package lorvilix.usion.activity.muc.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final TextView label;

    final Msg msg;

    final String path;

    final boolean leftSide;

    final ChatMessageAdapter adapter;

    AudioErrorListener(ChatMessageAdapter chatMessageAdapter, TextView textView, String path, Msg msg, boolean leftSide) {
        this.adapter = chatMessageAdapter;
        this.label = textView;
        this.path = path;
        this.msg = msg;
        this.leftSide = leftSide;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == this.adapter.mediaPlayer) {
            this.adapter.voicePlayController.onRecordStart();
            this.adapter.voicePlayController.onRecordStop();
            this.adapter.voicePlayController.showOptions();
        }
        ChatMessageAdapter.showStopIcon(this.label, this.path);
        this.adapter.playNextVoice(this.label, this.msg, this.leftSide);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener if one is set.
        return false;
    }
}
