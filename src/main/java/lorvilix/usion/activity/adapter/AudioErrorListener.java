/*
 * On a voice clip playback error, restores the play icon and moves on to the next unread clip.
 */
package lorvilix.usion.activity.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final SingleChatMessageAdapter owner;
    final TextView textView;
    final String path;
    final Msg message;
	final boolean autoPlay;
	
    AudioErrorListener(SingleChatMessageAdapter owner, TextView textView, String path, Msg message, boolean autoPlay) {
        this.owner = owner;
        this.textView = textView;
        this.path = path;
		this.message = message;
		this.autoPlay = autoPlay;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the adapter's current player triggers the list refresh, scroll and menu hiding.
        if (mp == owner.mediaPlayer) {
            owner.playbackController.refreshView();
            owner.playbackController.scrollToBottom();
            owner.playbackController.hideMenu();
        }
        SingleChatMessageAdapter.resetPlayIcon(textView, path);
        owner.playNextUnread(textView, message, autoPlay);
        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // player's completion listener if one is set.
        return false;
    }
}
