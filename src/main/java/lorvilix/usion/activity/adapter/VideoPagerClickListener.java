/*
 * Opens the image and video pager for a message, passing the message and the adapter's user name,
 * after stopping the inline video player.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class VideoPagerClickListener implements View.OnClickListener {
    final Msg msg;
    final VideoHolder player;
    final SingleChatMessageAdapter adapter;
    long lastClickTime;

    VideoPagerClickListener(SingleChatMessageAdapter adapter, VideoHolder player, Msg msg) {
        this.adapter = adapter;
        this.player = player;
        this.msg = msg;
        this.lastClickTime = 0L;
    }

    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // Ignore repeated clicks within one second.
        if (now - this.lastClickTime > 1000L) {
            this.lastClickTime = System.currentTimeMillis();
            player.videoView.stop();
            Intent intent = new Intent(adapter.context, ImageVideoPagerActivity.class);
            intent.putExtra("lorvilix.usion.DATA", this.msg);
            intent.putExtra("lorvilix.usion.ID", this.adapter.userName);
            this.adapter.context.startActivity(intent);
        }
    }
}
