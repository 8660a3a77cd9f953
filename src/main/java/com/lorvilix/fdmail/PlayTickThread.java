/*
 * Polls RecordDialog playback while the player is playing. Each time the position passes
 * seekTarget seconds, it adds one to seekTarget, sends message 3 and sleeps a second. Any
 * exception thrown by the player ends the thread.
 */
package com.lorvilix.fdmail;

final class PlayTickThread extends Thread {
    final RecordDialog host;

    PlayTickThread(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Polling loop while playing
        try {
            while (host.player.isPlaying()) {
                if (host.player.isPlaying() && host.player.getCurrentPosition() > host.seekTarget * 1000) {
                    host.seekTarget++;
                    host.handler.sendEmptyMessage(3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
