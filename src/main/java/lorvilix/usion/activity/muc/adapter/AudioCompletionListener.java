/*
 * Reacts to the end of a voice clip. When the finished player is the adapter's current
 * mediaPlayer, it takes the input controller through onRecordStart, onRecordStop and showOptions,
 * in that order. For any player, it then calls showStopIcon with the clip's label and path and
 * calls playNextVoice with the label, message and side flag.
 */
package lorvilix.usion.activity.muc.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final TextView label;

    final Msg msg;

    final String path;

    final boolean leftSide;

    final ChatMessageAdapter adapter;

    AudioCompletionListener(ChatMessageAdapter chatMessageAdapter, TextView textView, String path, Msg msg, boolean leftSide) {
        this.adapter = chatMessageAdapter;
        this.label = textView;
        this.path = path;
        this.msg = msg;
        this.leftSide = leftSide;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        // This is a reference comparison, so a player that is no longer the adapter's current one
        // skips the controller calls but still updates the label and moves on.
        if (mp == this.adapter.mediaPlayer) {
            this.adapter.voicePlayController.onRecordStart();
            this.adapter.voicePlayController.onRecordStop();
            this.adapter.voicePlayController.showOptions();
        }
        ChatMessageAdapter.showStopIcon(this.label, this.path);
        this.adapter.playNextVoice(this.label, this.msg, this.leftSide);
    }
}
