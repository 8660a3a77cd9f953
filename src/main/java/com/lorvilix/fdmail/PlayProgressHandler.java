/*
 * On message 0, copies PlayLocalDialog's positionSeconds into the seek bar and the formatted
 * elapsed-time label on the handler's thread, and skips the update once the position passes
 * durationSeconds.
 */
package com.lorvilix.fdmail;

import android.os.Handler;
import android.os.Message;

final class PlayProgressHandler extends Handler {
	final PlayLocalDialog owner;

	PlayProgressHandler(PlayLocalDialog dialog) {
		owner = dialog;

	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			if (owner.positionSeconds <= owner.durationSeconds) {
				owner.seekBar.setProgress(owner.positionSeconds);
				owner.elapsedView.setText(PlayLocalDialog.formatTime(owner.positionSeconds));
			}
			break;
		}
		}
	}
}
