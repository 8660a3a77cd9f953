/*
 * Opens the image and video pager for a tapped image message. The message and the adapter's
 * account are passed as extras under the DATA and ID keys, and the screen is started without a
 * result.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.techFAQ.TechImageVideoPagerActivity;
import lorvilix.usion.entity.Msg;

final class ImageMessageClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final Msg message;

    ImageMessageClickListener(MessageListAdapter adapter, Msg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, TechImageVideoPagerActivity.class);
        intent.putExtra("lorvilix.usion.DATA", this.message);
        intent.putExtra("lorvilix.usion.ID", this.adapter.account);
        this.adapter.context.startActivity(intent);
    }
}
