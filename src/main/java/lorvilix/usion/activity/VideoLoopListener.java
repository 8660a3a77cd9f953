/*
 * Loops playback: when the media finishes, the activity's video view is rewound to the start and
 * played again.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;

final class VideoLoopListener implements MediaPlayer.OnCompletionListener {
	final PlayVideoActivity activity;

	VideoLoopListener(PlayVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		this.activity.videoView.seekTo(0);
		this.activity.videoView.start();
	}
}
