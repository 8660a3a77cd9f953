/*
 * When audio playback ends, unregisters the activity's sensor and clears the playing icon from the
 * label given at construction.
 */
package com.lorvilix.fdmail.maildetail;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * 音频播放文件资源后处理
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final TextView label;
	final MailDetailActivity activity;

	PlaybackCompletionListener(MailDetailActivity activity, TextView tv) {
		this.activity = activity;
		label = tv;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		MediaPlayer player = activity.mediaPlayer;
		activity.unregisterSensor();
		MailDetailActivity.clearPlayingIcon(label);
	}
}
