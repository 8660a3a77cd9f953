package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.entity.Msg;

final class VideoGridItemClickListener implements AdapterView.OnItemClickListener {
    final ImageVideoGridActivity activity;

    VideoGridItemClickListener(ImageVideoGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the pager on the tapped message, passing the Msg as "lorvilix.usion.DATA" and the owner
     * id as "lorvilix.usion.ID". The position indexes messages directly, so the grid and the list
     * must share one order.
     */
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity.context, ImageVideoPagerActivity.class);
        intent.putExtra("lorvilix.usion.DATA", this.activity.messages.get(position));
        intent.putExtra("lorvilix.usion.ID", this.activity.ownerId);
        this.activity.startActivity(intent);
    }
}
