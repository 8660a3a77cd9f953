/*
 * Counts playback seconds while the service's playing flag is set, copying each count into
 * BaseActivity.unreadCount and posting message 3 to the handler.
 */
package com.lorvilix.fdmail.service;

import com.lorvilix.fdmail.BaseActivity;

final class ProgressThread extends Thread {

    ProgressThread(PlayOnlineService service) {
        playService = service;
    }

    @Override
    public final void run() {
        while (playService.playing) {
            // Progress 4 with a position of 4200 ms, which is more than 4000, raises progress to
            // 5, and then the thread sleeps one second.
            if (playService.player.isPlaying() && playService.player.getCurrentPosition() > playService.progress * 1000) {
                playService.progress++;
                BaseActivity.unreadCount = playService.progress;
                System.out.println("up1---" + playService.progress);
                playService.handler.sendEmptyMessage(3);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    final PlayOnlineService playService;
}
