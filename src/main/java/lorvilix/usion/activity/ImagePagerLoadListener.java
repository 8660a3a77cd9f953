/*
 * Follows image loading for one page of ImagePagerActivity's pager. It shows the page's progress
 * bar while the image loads and hides it when loading ends. On failure it shows a toast only if
 * that page is on screen, then clears the loader's disk and memory caches.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImagePagerLoadListener implements ImageLoadingListener {
    final ImagePagerActivity.MyPagerAdapter adapter;
    final ProgressBar bar;
    final int position;

    ImagePagerLoadListener(ImagePagerActivity.MyPagerAdapter adapter, ProgressBar bar, int position) {
        this.adapter = adapter;
        this.bar = bar;
        this.position = position;
    }

    public final void onLoadingStarted(String imageUri, View view) {
        this.bar.setVisibility(View.VISIBLE);
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The position check keeps failures on pages that are not on screen from showing a toast.
        if (this.position == this.adapter.activity.viewPager.getCurrentItem()) {
            Toast.makeText(this.adapter.activity, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        this.bar.setVisibility(View.GONE);
        // Clearing both caches drops every cached image, not only the one that failed.
        this.adapter.activity.imageLoader.clearDiscCache();
        this.adapter.activity.imageLoader.clearMemoryCache();
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.bar.setVisibility(View.GONE);
    }
}
