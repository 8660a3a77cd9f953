/*
 * Shows and hides the spinner of one pager page while the image loader fetches that page's
 * picture. Start of loading shows the progress bar, and completion or failure hides it;
 * cancellation leaves it as it is. On failure a toast appears only for the page currently on
 * screen. Both the disc cache and the memory cache of the activity's image loader are then
 * cleared.
 */
package lorvilix.usion.activity.techFAQ;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PagerImageLoadingListener implements ImageLoadingListener {
    final TechImageVideoPagerActivity.MyPagerAdapter adapter;
    final int position;
    final ProgressBar progressBar;

    /**
     * 图片加载监听，用于展示进度条
     *
     * @param progressBar 要展示的进度条
     * @param i           要展示的图片的位置
     */
    PagerImageLoadingListener(TechImageVideoPagerActivity.MyPagerAdapter myPagerAdapter, ProgressBar progressBar, int position) {
        this.adapter = myPagerAdapter;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The position is captured at construction, so failures of pages other than the current
        // item hide their spinner silently.
        if (this.position == this.adapter.activity.viewPager.getCurrentItem()) {
            Toast.makeText(this.adapter.activity, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
        this.progressBar.setVisibility(View.GONE);
        this.adapter.activity.imageLoader.clearDiscCache();
        this.adapter.activity.imageLoader.clearMemoryCache();
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
