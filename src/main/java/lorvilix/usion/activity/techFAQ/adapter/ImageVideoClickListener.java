/*
 * Click listener for an image or video message that stops the row's video and opens
 * TechImageVideoPagerActivity with the message and the adapter's account as extras.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.techFAQ.TechImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class ImageVideoClickListener implements View.OnClickListener {

    /**
     * Time of the last accepted click, kept per listener; it starts at zero so the first click
     * always passes the check.
     */
    long       lastClickTime;

    final MessageListAdapter adapter;
	final VideoHolder player;
	final Msg message;

    ImageVideoClickListener(MessageListAdapter adapter, VideoHolder holder, Msg msg) {
    	this.adapter = adapter;
    	this.player = holder;
    	this.message = msg;
        lastClickTime = 0;
    }

    @Override
    public final void onClick(View view) {
        // ignore repeated clicks within one second
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // Playback is stopped before the pager activity starts.
            player.videoView.stop();
            Intent intent = new Intent(adapter.context, TechImageVideoPagerActivity.class);
            intent.putExtra("lorvilix.usion.DATA", message);
            intent.putExtra("lorvilix.usion.ID", adapter.account);
            adapter.context.startActivity(intent);
        }
    }

}
