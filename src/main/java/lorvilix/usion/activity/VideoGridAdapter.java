/*
 * Binds the activity's messages into a grid. Messages of type MSG_TYPE[1] are loaded as pictures
 * through the Universal Image Loader; every other message is treated as a video, so a
 * MediaMetadataRetriever reads its duration at once and a VideoFrameLoader fetches a frame later.
 * The pending runnable and its retriever are kept as tags on the thumbnail, under the item_img and
 * tv_time ids, so a rebind can cancel them.
 */
package lorvilix.usion.activity;

import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.IOException;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

import com.nostra13.universalimageloader.core.ImageLoader;

final class VideoGridAdapter extends BaseAdapter {
    final ImageVideoGridActivity activity;

    private VideoGridAdapter(ImageVideoGridActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor over the
     * private one.
     */
    VideoGridAdapter(ImageVideoGridActivity activity, byte ignored) {
        this(activity);
    }

    public final int getCount() {
        return this.activity.messages.size();
    }

    public final Object getItem(int position) {
        return this.activity.messages.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            GridViewHolder holder = new GridViewHolder(this);
            itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_grid_image_video, null);
            holder.thumbnail = (ImageView) itemView.findViewById(R.id.item_img);
            // The square side is a third of the screen width less one margin and is set only when
            // the cell is inflated; e.g. 720 px with an 8 px margin gives 240 - 8 = 232 px.
            int size = (this.activity.getResources().getDisplayMetrics().widthPixels / 3) - this.activity.getResources().getDimensionPixelSize(R.dimen.margin);
            holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            holder.duration = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
        }
        Msg message = this.activity.messages.get(position);
        String filePath = message.getFilePath();
        GridViewHolder viewHolder = (GridViewHolder) itemView.getTag();
        // A frame still pending for the item this cell showed before is dropped with its retriever.
        Runnable pending = (Runnable) viewHolder.thumbnail.getTag(R.id.item_img);
        if (pending != null) {
            viewHolder.thumbnail.removeCallbacks(pending);
            try {
                ((MediaMetadataRetriever) viewHolder.thumbnail.getTag(R.id.tv_time)).release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing both tags records that the cell has no pending frame, so the next rebind
            // does not cancel or release anything again.
            viewHolder.thumbnail.setTag(R.id.item_img, null);
            viewHolder.thumbnail.setTag(R.id.tv_time, null);
        }
        if (Msg.MSG_TYPE[1].equals(message.getMsgType())) {
            ImageLoader.getInstance().displayImage("file://" + filePath, viewHolder.thumbnail, this.activity.displayOptions);
            viewHolder.duration.setVisibility(View.GONE);
            // The text is cleared so a reused cell that last showed a video keeps no stale
            // duration.
            viewHolder.duration.setText(null);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(message.getFilePath());
            // The frame is taken 300 ms later on the UI thread. That runnable releases the
            // retriever, unless the cell is bound again first.
            Runnable frameLoader = new VideoFrameLoader(this, viewHolder.thumbnail, retriever);
            viewHolder.thumbnail.setTag(R.id.item_img, frameLoader);
            viewHolder.thumbnail.setTag(R.id.tv_time, retriever);
            viewHolder.thumbnail.postDelayed(frameLoader, 300);
            viewHolder.duration.setVisibility(View.VISIBLE);
            // The value is read as milliseconds and turned into whole seconds; e.g. "95400"
            // becomes 95 before formatDuration. A missing value leaves the text empty.
            String durationMs = retriever.extractMetadata(9);
            viewHolder.duration.setText(durationMs == null ? null : ImageVideoGridActivity.formatDuration(Integer.parseInt(durationMs) / 1000));
        }
        return itemView;
    }
}
