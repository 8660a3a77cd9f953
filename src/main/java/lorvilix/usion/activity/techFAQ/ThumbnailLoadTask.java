/*
 * Delayed task that sets a frame of a video as a grid cell's image and then releases the retriever
 * it was handed. Each task therefore owns one retriever and can use it only once.
 */
package lorvilix.usion.activity.techFAQ;

import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

/**
 * 加载视频缩略图Task
 */
final class ThumbnailLoadTask implements Runnable {
    final TechImageVideoGridAdapter adapter;
    final ImageView imageView;
    final MediaMetadataRetriever retriever;

    ThumbnailLoadTask(TechImageVideoGridAdapter adapter, ImageView imageView, MediaMetadataRetriever mediaMetadataRetriever) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.retriever = mediaMetadataRetriever;
    }

    @Override
    public final void run() {
        // getFrameAtTime() with no argument lets the retriever pick the frame. A null result
        // clears the image.
        this.imageView.setImageBitmap(this.retriever.getFrameAtTime());
        try {
            this.retriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
