/*
 * Runnable that restarts a row's video from the message's file, calling reset, then prepare with
 * the file path, then play on the holder's video view.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.entity.Msg;

final class MediaPlayRunnable implements Runnable {

    final MessageListAdapter adapter;
	final VideoHolder player;
	final Msg message;

    MediaPlayRunnable(MessageListAdapter adapter, VideoHolder holder, Msg message) {
    	this.adapter = adapter;
    	this.player = holder;
    	this.message = message;
    }

    @Override
    public final void run() {
        // These three calls run in this fixed order on each run.
        player.videoView.reset();
        player.videoView.prepare(message.getFilePath());
        player.videoView.play();
    }

}
