/*
 * Moves an online playlist on when a track ends. While entries remain, it plays the next one
 * through the shared PlayOnlineService; after the last one it stops proximity sensing, announces
 * that playback ended and clears the shared BaseActivity counters.
 */
package com.lorvilix.fdmail.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.lorvilix.fdmail.BaseActivity;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    CompletionListener(PlayOnlineService pplayService) {
        playService = pplayService;
    }

    @Override
    public final void onCompletion(MediaPlayer mplayer) {
        playService.index++;
        playService.playing = false;

        // With three tracks and index 2, the increment gives 3, so the end branch runs and index
        // steps back to 2, which leaves the last track selected.
        if (playService.index < playService.playlist.size()) {
            mplayer.reset();
            playService.playCurrentTrack();
        } else {
            playService.unregisterSensor();
            BaseActivity.isPlayerBound = true;
            playService.index--;
            playService.progress = 0;
            Intent playingIntent = new Intent("isPlaying");
            playingIntent.putExtra("isPlaying", false);
            playService.sendBroadcast(playingIntent);
            Intent updateIntent = new Intent("progressUpdate");
            updateIntent.putExtra("code", 3);
            playService.sendBroadcast(updateIntent);
            BaseActivity.isStopped = false;
            BaseActivity.unreadCount = 0;
            BaseActivity.lastMailCount = 0;
            BaseActivity.lastSeenCount = 0;
            playService.playing = false;
        }
    }

    final PlayOnlineService playService;
}
