/*
 * Opens ImageVideoPagerActivity for an image message. It passes the message under
 * lorvilix.usion.DATA and the adapter's chatJid under lorvilix.usion.ID.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class ImageClickListener implements View.OnClickListener {
    final Msg msg;
    final MessageAdapter owner;

    ImageClickListener(MessageAdapter owner, Msg msg) {
        this.owner = owner;
        this.msg = msg;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, ImageVideoPagerActivity.class);
        intent.putExtra("lorvilix.usion.DATA", this.msg);
        intent.putExtra("lorvilix.usion.ID", owner.chatJid);
        // This is started from the adapter's context without a new-task flag, so that context is
        // expected to be an Activity.
        owner.context.startActivity(intent);
    }
}
