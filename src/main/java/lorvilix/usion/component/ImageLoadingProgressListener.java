/*
 * Ties a ProgressBar to one Universal Image Loader request: the bar appears when loading starts
 * and is hidden when it completes or fails. A failure also shows a short toast built with the
 * pager adapter's context.
 */
package lorvilix.usion.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadingProgressListener implements ImageLoadingListener {
    final ProgressBar progressBar;
    final ImagePagerActivity.ImagePagerAdapter adapter;

    ImageLoadingProgressListener(ImagePagerActivity.ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar) {
        this.adapter = imagePagerAdapter;
        this.progressBar = progressBar;
    }

    /**
     * A cancelled load leaves the bar as it was, so it can stay visible.
     */
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.progressBar.setVisibility(View.GONE);
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Toast.makeText(this.adapter.context, "图片加载失败", Toast.LENGTH_SHORT).show();
        this.progressBar.setVisibility(View.GONE);
    }

    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
