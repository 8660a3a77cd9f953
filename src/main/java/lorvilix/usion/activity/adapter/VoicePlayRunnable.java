/*
 * Restarts the holder's player on a message's file: reset clears the previous source before
 * prepare loads the file path, and play follows only after preparation.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

final class VoicePlayRunnable implements Runnable {
    final VideoHolder player;
    final Msg msg;
    final SingleChatMessageAdapter adapter;

    VoicePlayRunnable(SingleChatMessageAdapter adapter, VideoHolder player, Msg msg) {
        this.adapter = adapter;
        this.player = player;
        this.msg = msg;
    }

    public final void run() {
        this.player.videoView.reset();
        this.player.videoView.prepare(this.msg.getFilePath());
        this.player.videoView.play();
    }
}
