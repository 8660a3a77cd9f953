package com.lorvilix.fdmail.fragment;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * On a playback error, releases the fragment's sensor and clears the play icon, like the
 * completion listener.
 */
final class AudioErrorListener implements
		MediaPlayer.OnErrorListener {
	
	final HomeAttachmentExtFragment fragment;
	final TextView textView;

	AudioErrorListener(final HomeAttachmentExtFragment parentFragment,
			final TextView play_icon) {
		super();
        this.fragment=parentFragment;
		this.textView = play_icon;
	}

	/**
	 * 播放出错时释放资源
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp = fragment.mediaPlayer;
		fragment.releaseSensor();
		HomeAttachmentExtFragment.clearVoiceIcon(textView);
		// Returning false reports the error as unhandled, so MediaPlayer then calls its completion
		// listener.
		return false;
	}
}
