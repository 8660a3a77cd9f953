/*
 * Turns the media player's buffering percentage into a position on the track's duration scale,
 * stores it on the shared PlayOnlineService, and broadcasts it as a "progressUpdate" intent with
 * code 4.
 */
package com.lorvilix.fdmail.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.lorvilix.fdmail.BaseActivity;

final class BufferingListener implements android.media.MediaPlayer.OnBufferingUpdateListener {
    BufferingListener(PlayOnlineService pplayService) {
        playService = pplayService;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        System.out.println("secondaryProgress" + playService.secondaryProgress);
        BaseActivity.lastSeenCount = playService.secondaryProgress;
        playService.maxProgress = playService.duration;
        // The percentage is scaled to the duration, so a duration of 200 and a percent of 45 give
        // 90.
        playService.secondaryProgress = playService.maxProgress * percent / 100;
        playService.progressIntent = new Intent("progressUpdate");
        playService.progressIntent.putExtra("code", 4);
        playService.progressIntent.putExtra("secondaryProgress", playService.secondaryProgress);
        playService.sendBroadcast(playService.progressIntent);
    }

    final PlayOnlineService playService;
}
