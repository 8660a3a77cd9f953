/*
 * On a playback error, unregisters the activity's sensor and clears the label's playing icon, as
 * the completion listener does.
 */
package com.lorvilix.fdmail.maildetail;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * 音频播放错误后的处理事件
 */
final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

	final TextView label;
	final MailDetailActivity activity;

	PlaybackErrorListener(MailDetailActivity activity,TextView tv) {
		this.activity = activity;
		label = tv;
	}

	@Override
	public boolean onError(MediaPlayer map, int i, int j) {
		MediaPlayer player = activity.mediaPlayer;
		activity.unregisterSensor();
		MailDetailActivity.clearPlayingIcon(label);
		// Returning false tells MediaPlayer the error was not handled, so it also calls its
		// completion listener if one is set.
		return false;
	}

}
