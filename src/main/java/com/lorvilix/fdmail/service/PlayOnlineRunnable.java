/*
 * Wraps loadPlaylist in a Runnable so the playlist can be loaded on a worker thread.
 */
package com.lorvilix.fdmail.service;

final class PlayOnlineRunnable implements Runnable {
    PlayOnlineRunnable(PlayOnlineService service) {
        playService = service;
    }

    @Override
    public final void run() {
        playService.loadPlaylist();
    }

    final PlayOnlineService playService;
}
