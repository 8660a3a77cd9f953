/*
 * Adapts the grid activity's message list into image and video cells, sized for three per screen
 * width. getView reuses cells through GridViewHolder. Messages whose type matches MSG_TYPE[1] load
 * their file through the shared ImageLoader and hide the duration text. Every other message is
 * opened with MediaMetadataRetriever, which supplies the duration text at once. Its thumbnail
 * follows 300 ms later through ThumbnailLoadTask, which also releases the retriever.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片／视频的GridView Adapter
 */
final class TechImageVideoGridAdapter extends BaseAdapter {
    final TechImageVideoGridActivity activity;

    /**
     * 构造器
     */
    private TechImageVideoGridAdapter(TechImageVideoGridActivity techImageVideoGridActivity) {
        this.activity = techImageVideoGridActivity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    TechImageVideoGridAdapter(TechImageVideoGridActivity techImageVideoGridActivity, byte b) {
        this(techImageVideoGridActivity);
    }

    @Override
    public final int getCount() {
        return activity.messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        if (view == null) {
            viewHolder = new GridViewHolder(this);
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_grid_image_video, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.item_img);
            // For example, a 1080-pixel-wide screen with a 12-pixel margin gives 360 − 12 =
            // 348-pixel square thumbnails.
            int cellWidth = this.activity.getResources().getDisplayMetrics().widthPixels / 3;
            int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.margin);
            viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams((cellWidth - dimensionPixelSize), (cellWidth - dimensionPixelSize)));
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            // A reused cell already carries its holder as the tag.
            viewHolder = (GridViewHolder) view.getTag();
        }
        Msg imageMsg = this.activity.messages.get(position);
        String filePath = imageMsg.getFilePath();
        if (Msg.MSG_TYPE[1].equals(imageMsg.getMsgType())) {
            ImageLoader.getInstance().displayImage("file://" + filePath, viewHolder.imageView, this.activity.imageOptions);

            viewHolder.textView.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so a reused video cell does not keep its old
            // duration.
            viewHolder.textView.setText(null);
        } else {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(imageMsg.getFilePath());
            // The retriever is handed to the task, which releases it. The metadata read below
            // happens before the delay ends.
            viewHolder.imageView.postDelayed(new ThumbnailLoadTask(this, viewHolder.imageView, mediaMetadataRetriever), 300);


            viewHolder.textView.setVisibility(View.VISIBLE);
            String duration = mediaMetadataRetriever.extractMetadata(9);
            // The value read with key 9 is parsed as an integer and divided by 1000 before
            // formatting; for example, "65400" becomes 65. A null value leaves the text empty.
            viewHolder.textView.setText(duration == null ? null : TechImageVideoGridActivity.formatDuration(Integer.parseInt(duration) / 1000));
        }
        return view;
    }
    
}
