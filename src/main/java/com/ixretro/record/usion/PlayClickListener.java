/*
 * Toggles playback of the recording at recordButton.filePath, creating the MediaPlayer on the
 * first click and keeping it on the RecordButton, so later clicks pause or resume that same
 * player. Starting playback swaps the icon to stop and schedules progress updates for the oval
 * view, while PlayCompletionListener resets both when the end is reached.
 */
package com.ixretro.record.usion;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

final class PlayClickListener implements View.OnClickListener {
	final RecordButton recordButton;
	final Button playButton;
	final OvalProgress progress;

	PlayClickListener(RecordButton recordButton, Button playButton, OvalProgress progress) {
		this.recordButton = recordButton;
		this.playButton = playButton;
		this.progress = progress;
	}

	@Override
	public final void onClick(View view) {
		// Setup failures are logged, and the player is released and dropped if prepare failed.
		if (recordButton.player == null) {
			recordButton.player = new MediaPlayer();
			recordButton.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			recordButton.player.setOnCompletionListener(new PlayCompletionListener(this));
			boolean prepared = false;
			try {
				recordButton.player.setDataSource(recordButton.filePath);
				recordButton.player.prepare();
				prepared = true;
				// The player's own duration replaces the press-to-release estimate, keeping the
				// same one-second floor.
				recordButton.recordDuration = recordButton.player.getDuration();
				if (recordButton.recordDuration < 1000) {
					recordButton.recordDuration = 1000;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Releasing frees the native player, and setting it to null lets the next click retry
			// the whole setup.
			if (!prepared) {
				recordButton.player.release();
				recordButton.player = null;
				return;
			}
		}
		if (recordButton.player.isPlaying()) {
			recordButton.player.pause();
			playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_voice_play, 0, 0, 0);
		} else {
			recordButton.player.start();
			playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_voice_stop, 0, 0, 0);
			RecordButton.postProgressUpdate(recordButton, progress);
		}
	}
}
