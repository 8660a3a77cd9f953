/*
 * Removes the failed VideoView from the activity's content frame on a playback error, and returns
 * false so the media player does not treat the error as handled.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

final class VideoErrorListener implements
		android.media.MediaPlayer.OnErrorListener {
	final VideoView view;
	final HomeChromeClient owner;

	VideoErrorListener(
			HomeChromeClient homechromeclient,
			VideoView videoview) {
		owner = homechromeclient;
		view = videoview;
	}

	public final boolean onError(
			MediaPlayer player, int what, int extra) {
		owner.activity.contentFrame
				.removeView(view);
		return false;
	}
}
