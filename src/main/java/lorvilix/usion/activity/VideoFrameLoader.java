/*
 * A delayed task that puts a video frame into a grid thumbnail and then releases its retriever.
 * VideoGridAdapter posts it 300 ms after binding; if the cell is rebound first, the adapter
 * cancels it and releases the retriever itself.
 */
package lorvilix.usion.activity;

import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

final class VideoFrameLoader implements Runnable {
    final VideoGridAdapter adapter;
    final ImageView thumbnail;
    final MediaMetadataRetriever retriever;

    VideoFrameLoader(VideoGridAdapter adapter, ImageView thumbnail, MediaMetadataRetriever retriever) {
        this.adapter = adapter;
        this.thumbnail = thumbnail;
        this.retriever = retriever;
    }

    public final void run() {
        try {
            this.thumbnail.setImageBitmap(this.retriever.getFrameAtTime());
            this.retriever.release();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchecked, since run() cannot declare checked ones.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
