package com.lorvilix.fdmail.fragment;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * When a voice clip finishes playing, releases the fragment's sensor through releaseSensor and
 * clears the play icon on the TextView given at construction.
 */
final class AudioCompletionListener implements
		MediaPlayer.OnCompletionListener {
	
	final HomeAttachmentExtFragment fragment;
	final TextView textView;

	AudioCompletionListener(final HomeAttachmentExtFragment parentFragment,
			final TextView play_icon) {
		super();
        this.fragment=parentFragment;
		this.textView = play_icon;
	}
	
	/**
	 * 播放完成时释放资源
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp = fragment.mediaPlayer;
		fragment.releaseSensor();
		HomeAttachmentExtFragment.clearVoiceIcon(textView);
	}
}
