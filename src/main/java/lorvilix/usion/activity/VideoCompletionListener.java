/*
 * Tears down the full-screen video when playback ends: it stops the player and the VideoView,
 * tells the WebView the custom view is hidden, and removes the view from contentFrame.
 */
package lorvilix.usion.activity;

import android.media.MediaPlayer;
import android.widget.VideoView;

final class VideoCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {
	final VideoView view;
	final HomeChromeClient owner;

	VideoCompletionListener(
			HomeChromeClient homechromeclient,
			VideoView videoview) {
		owner = homechromeclient;
		view = videoview;
	}

	public final void onCompletion(
			MediaPlayer mediaplayer) {
		mediaplayer.stop();
		view.stopPlayback();
		owner.onHideCustomView();
		owner.activity.contentFrame
				.removeView(view);
	}
}
