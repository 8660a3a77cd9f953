/*
 * Click handler on an inline video that stops the row's player and opens ImageVideoPagerActivity
 * with the message and the peer JID. Clicks that come within one second of the last accepted click
 * are dropped, so a quick double tap does not open the viewer twice.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

//视频播放
final class VideoPlayClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final VideoThumbnailHolder holder;
    final Msg msg;
    /**
     * Time of the last accepted click in milliseconds. Starting at 0 lets the first click through,
     * and each listener instance keeps its own value.
     */
    long lastClickTime = 0;

    VideoPlayClickListener(ChatMessageAdapter owner, VideoThumbnailHolder holder, Msg msg) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.msg = msg;
    }

    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // For example, after an accepted click at 5000 ms, a click at 5600 gives 600 and is
        // dropped, while a click at 6100 gives 1100 and opens the viewer.
        if (now - lastClickTime > 1000L) {
            lastClickTime = now;
            // Inline playback is stopped before the full-screen viewer opens.
            holder.videoView.stop();
            Intent intent = new Intent(this.owner.context, ImageVideoPagerActivity.class);
            intent.putExtra("lorvilix.usion.DATA", this.msg);
            intent.putExtra("lorvilix.usion.ID", this.owner.peerJid);
            this.owner.context.startActivity(intent);
        }
    }
}
