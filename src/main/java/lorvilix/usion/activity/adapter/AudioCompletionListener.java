/*
 * Restores a voice clip's play icon when its playback ends and asks the adapter to play the next
 * unread clip.
 */
package lorvilix.usion.activity.adapter;

import android.media.MediaPlayer;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

	final SingleChatMessageAdapter owner;
	final TextView textView;
	final String path;
	final Msg message;
	final boolean autoPlay;

	AudioCompletionListener(SingleChatMessageAdapter owner, TextView textView, String path, Msg message, boolean autoPlay) {
		this.owner = owner;
		this.textView = textView;
		this.path = path;
		this.message = message;
		this.autoPlay = autoPlay;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Identity check: the list is refreshed, scrolled and its menu hidden only when the
		// finished player is still the adapter's current one.
		if (mp == owner.mediaPlayer) {
			owner.playbackController.refreshView();
			owner.playbackController.scrollToBottom();
			owner.playbackController.hideMenu();
		}
		SingleChatMessageAdapter.resetPlayIcon(textView, path);
		owner.playNextUnread(textView, message, autoPlay);
	}

}
