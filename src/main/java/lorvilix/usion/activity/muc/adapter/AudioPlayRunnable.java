/*
 * Restarts the holder's player on the message's file by calling reset, then prepare with
 * msg.getFilePath(), then play, in that order, so preparing always follows a reset.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

final class AudioPlayRunnable implements Runnable {

    final Msg msg;

    final ChatMessageAdapter adapter;

    final VideoPlayerHolder holder;

    AudioPlayRunnable(ChatMessageAdapter chatMessageAdapter, VideoPlayerHolder videoPlayerHolder, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.holder = videoPlayerHolder;
        this.msg = msg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.player.reset();
        this.holder.player.prepare(this.msg.getFilePath());
        this.holder.player.play();
    }
}
