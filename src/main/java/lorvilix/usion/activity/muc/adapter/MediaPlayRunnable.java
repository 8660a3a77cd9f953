/*
 * Plays a video message in its holder's videoView. It resets the view, prepares it with the
 * message's file path, then plays, so each run starts fresh with this message's file.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

final class MediaPlayRunnable implements Runnable {
    final MessageAdapter owner;
    final VideoMsgHolder player;
    final Msg msg;

    MediaPlayRunnable(MessageAdapter owner, VideoMsgHolder player, Msg msg) {
        this.owner = owner;
        this.player = player;
        this.msg = msg;
    }

    public final void run() {
        player.videoView.reset();
        player.videoView.prepare(msg.getFilePath());
        player.videoView.play();
    }
}
