/*
 * When playback ends, restores the play icon and empties the oval progress, since max 0 draws no
 * progress.
 */
package com.ixretro.record.usion;

import android.media.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayClickListener owner;

	PlayCompletionListener(PlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		owner.playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_voice_play, 0, 0, 0);
		owner.progress.setProgress(0, 0);
	}
}
