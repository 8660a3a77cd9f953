/*
 * Handles playback messages on the thread whose looper it was created on. Message 3 broadcasts the
 * current position and duration with code 2, followed by an "isPlaying" true notice. Message 4
 * stops the player and plays the current track again unless the service is marked stopped.
 */
package com.lorvilix.fdmail.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    ProgressHandler(PlayOnlineService service) {
        playService = service;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // ProgressThread sends message 3 each time it counts another second, so listeners get
            // roughly one position update per second.
            case 3:
                playService.progressIntent = new Intent("progressUpdate");
                System.out.println("serviceprogressUpdate" + playService.progress);
                playService.progressIntent.putExtra("code", 2);
                playService.progressIntent.putExtra("progress", playService.progress);
                playService.progressIntent.putExtra("maxTime", playService.duration);
                playService.sendBroadcast(playService.progressIntent);
                Intent playingIntent = new Intent("isPlaying");
                playingIntent.putExtra("isPlaying", true);
                playService.sendBroadcast(playingIntent);
                break;
            case 4:
                if (playService.player.isPlaying()) {
                    playService.player.stop();
                }
                if (!playService.stopped) {
                    playService.playCurrentTrack();
                }
                break;
            default:
                break;
        }
    }

    final PlayOnlineService playService;
}
