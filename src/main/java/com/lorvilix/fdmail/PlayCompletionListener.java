/*
 * When playback finishes, resets the PlayLocalDialog's seek bar and elapsed time to zero, pauses
 * it, shows the play button again and clears its prepared flag.
 */
package com.lorvilix.fdmail;

import android.media.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayLocalDialog owner;

	PlayCompletionListener(PlayLocalDialog context) {
		owner = context;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		owner.seekBar.setProgress(0);
		owner.elapsedView.setText("00:00");
		owner.pause();
		owner.playButton.setBackgroundResource(R.drawable.btn_play);
		owner.prepared = false;
	}
}
