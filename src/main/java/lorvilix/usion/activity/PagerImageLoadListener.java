/*
 * Follows image loading for one page of ImageVideoPagerActivity, reached through adapter.owner. It
 * shows the page's progress bar while the image loads and hides it when loading ends, fails or
 * completes. A failure shows a toast for the page on screen and empties the loader's caches.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PagerImageLoadListener implements ImageLoadingListener {
    final ImageVideoPagerActivity.MyPagerAdapter adapter;
    final ProgressBar progressBar;
    final int position;

    PagerImageLoadListener(ImageVideoPagerActivity.MyPagerAdapter adapter, ProgressBar progressBar, int position) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.position = position;
    }

    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only the page on screen reports a failure, so failures on other loaded pages stay
        // silent.
        if (this.position == this.adapter.owner.viewPager.getCurrentItem()) {
            Toast.makeText(this.adapter.owner, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        this.progressBar.setVisibility(View.GONE);
        // Both caches are emptied on any failure, which drops every cached image rather than only
        // the failed one.
        this.adapter.owner.imageLoader.clearDiscCache();
        this.adapter.owner.imageLoader.clearMemoryCache();
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.progressBar.setVisibility(View.GONE);
    }
}
