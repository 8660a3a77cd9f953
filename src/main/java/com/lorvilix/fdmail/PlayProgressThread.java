/*
 * While the dialog's playing flag is set, adds one second to its position and posts message 0
 * after each one-second sleep; interruptions are ignored, and the flag is checked only once per
 * loop.
 */
package com.lorvilix.fdmail;

final class PlayProgressThread extends Thread {
	final PlayLocalDialog owner;

	PlayProgressThread(PlayLocalDialog context) {
		owner = context;
	}

	@Override
	public final void run() {
		while (owner.playing) {
			owner.positionSeconds += 1;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			owner.handler.sendEmptyMessage(0);
		}
	}
}
