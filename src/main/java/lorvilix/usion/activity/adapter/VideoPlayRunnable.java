/*
 * Runnable that restarts inline playback for a video row: it resets the row's player, prepares it
 * with the message's file path, and plays, in that order.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

final class VideoPlayRunnable implements Runnable {
    final ChatMessageAdapter owner;
    final VideoThumbnailHolder holder;
    final Msg msg;

    VideoPlayRunnable(ChatMessageAdapter owner, VideoThumbnailHolder holder, Msg msg) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.msg = msg;
    }

    public final void run() {
        this.holder.videoView.reset();
        this.holder.videoView.prepare(this.msg.getFilePath());
        this.holder.videoView.play();
    }
}
