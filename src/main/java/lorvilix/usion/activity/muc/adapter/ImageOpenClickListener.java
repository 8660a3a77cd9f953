/*
 * Opens the image and video pager on a click. The whole message goes under "lorvilix.usion.DATA"
 * and the adapter's ownerJid under "lorvilix.usion.ID"; putting Msg into the intent requires it to
 * be Serializable or Parcelable.
 */
package lorvilix.usion.activity.muc.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class ImageOpenClickListener implements View.OnClickListener {

    final Msg msg;

    final ChatMessageAdapter adapter;

    ImageOpenClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ImageVideoPagerActivity.class);
        intent.putExtra("lorvilix.usion.DATA", this.msg);
        intent.putExtra("lorvilix.usion.ID", this.adapter.ownerJid);
        this.adapter.context.startActivity(intent);
    }
}
