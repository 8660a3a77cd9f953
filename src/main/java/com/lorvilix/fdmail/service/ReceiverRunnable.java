/*
 * Runs the service's playlist load, reached through the control receiver, on whichever thread runs
 * it.
 */
package com.lorvilix.fdmail.service;

final class ReceiverRunnable implements Runnable {
    ReceiverRunnable(PlayControlReceiver controlReceiver) {
        receiver = controlReceiver;
    }

    @Override
    public final void run() {
        receiver.playService.loadPlaylist();
    }

    final PlayControlReceiver receiver;
}
