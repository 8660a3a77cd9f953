/*
 * While host.recording stays true, adds one to host.seconds and sends message 1 about once a
 * second. When the loop ends it sends message 2, unless needsNewRecorder is set.
 */
package com.lorvilix.fdmail;

final class ElapsedTimerThread extends Thread {
    final RecordDialog host;

    ElapsedTimerThread(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void run() {
        while (host.recording) {
            host.seconds++;
            host.handler.sendEmptyMessage(1);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!host.needsNewRecorder) {
            host.handler.sendEmptyMessage(2);
        }
    }
}
