/*
 * Applies playback commands sent as broadcasts to the shared PlayOnlineService, chosen by the
 * integer "code" extra: 1 toggles play and pause, 3 stops, 6 seeks, 7 jumps to another track and 8
 * loads a new playlist. Other codes, including a missing extra read as -1, do nothing.
 */
package com.lorvilix.fdmail.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class PlayControlReceiver extends BroadcastReceiver {
    PlayControlReceiver(PlayOnlineService service) {
        playService = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        int code = intent.getIntExtra("code", -1);
        switch (code) {
            case 1:
                playService.togglePlayPause();
                break;
            case 3:
                playService.stopPlayback();
                break;
            case 6:

                // progress is in seconds and seekTo takes milliseconds, so a seekTo of 75 moves to
                // 75000 ms; without the extra, the current position is kept.
                playService.progress = intent.getIntExtra("seekTo", playService.progress);
                playService.player.seekTo(playService.progress*1000);
                break;
            case 7:
                // number counts from 1, so number 2 selects index 1; clearing playing lets the
                // ProgressThread loop end.
                playService.index = intent.getIntExtra("number", 1) - 1;
                playService.playing = false;
                if (!playService.player.isPlaying()) {
                    playService.player.start();
                }
                playService.player.stop();
                playService.player.reset();
                playService.playCurrentTrack();
                break;
            case 8:
                playService.filePathUrl = intent.getStringExtra("getFilePathUrl");
                playService.showName = intent.getStringExtra("showName");
                playService.codec = intent.getStringExtra("codec");
                playService.showNames = intent.getStringExtra("showNames");
                playService.codecs = intent.getStringExtra("codecs");

                playService.index = intent.getIntExtra("index", 1) - 1;
                playService.playlist = new ArrayList<>();
                playService.unregisterReceiver(playService.stateReceiver);
                if (playService.playlist.size() == 0) {
                    // The playlist loads on a separate thread because onReceive runs on the main
                    // thread; the state listeners are registered again right after, without
                    // waiting for the load.
                    new Thread(new ReceiverRunnable(this)).start();
                }
                playService.registerStateListeners();
                break;
            default:
                break;
        }

    }

    final PlayOnlineService playService;
}
