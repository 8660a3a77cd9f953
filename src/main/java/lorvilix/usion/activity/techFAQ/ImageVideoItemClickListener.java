/*
 * Opens the image/video pager for a tapped grid cell. It passes the Msg at that position and the
 * activity's messageId as extras.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.Msg;

final class ImageVideoItemClickListener implements AdapterView.OnItemClickListener {

    final TechImageVideoGridActivity activity;

    ImageVideoItemClickListener(TechImageVideoGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity.context, TechImageVideoPagerActivity.class);
        // The position indexes activity.messages directly, so the grid's item order must match
        // that list.
        Msg msg = this.activity.messages.get(position);
        intent.putExtra("lorvilix.usion.DATA", msg);
        intent.putExtra("lorvilix.usion.ID", this.activity.messageId);
        this.activity.startActivity(intent);
    }
}
