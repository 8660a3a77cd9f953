/*
 * Gives the window switcher one thumbnail for each child of webViewContainer, each with a close
 * button wired to WindowCloseClickListener. The picture comes from HomeActivity.captureThumbnail
 * and is resized with ThumbnailUtils. Width and height are swapped when the capture's shape does
 * not match the current orientation.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

final class WindowThumbnailAdapter extends BaseAdapter {
    WindowThumbnailAdapter(final HomeActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.webViewContainer.getChildCount();
    }

    public final Object getItem(int position) {
        // The item and the id are both just the index, which matches the child index in the
        // container.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        View thumbnailView = activity.getLayoutInflater().inflate(R.layout.browser_page_window_thumbnail, null);
        ImageView img = (ImageView) thumbnailView.findViewById(R.id.webThumbnailImage);
        // The capture may be null; then the image view is cleared, and the close button still
        // works.
        Bitmap canvas = HomeActivity.captureThumbnail(activity, position);
        if (canvas != null) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            int targetWidth = w;
            // Configuration orientation 2 is landscape and 1 is portrait. Only a capture whose
            // shape does not match the current orientation is reshaped.
            if (activity.getResources().getConfiguration().orientation == 2) {
                if (w < h) {
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // The offset is half the sum of the bottom bar height and the top of the
                    // visible frame. For example, w 720, h 1280, bar 100 and top 60 give an offset
                    // of 80, targetWidth 1360 and h 640.
                    targetWidth = h + (activity.bottomBar.getHeight() + rect.top) /2;
                    h = w - (activity.bottomBar.getHeight() + rect.top) /2;
                }
            } else if (activity.getResources().getConfiguration().orientation == 1) {
                if (w > h) {
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    targetWidth = h + (activity.bottomBar.getHeight() + rect.top) /2;
                    h = w - (activity.bottomBar.getHeight() + rect.top) /2;

                }
            }
            // extractThumbnail scales the bitmap and crops it around the centre to targetWidth by
            // h.
            canvas = ThumbnailUtils.extractThumbnail(canvas, targetWidth, h);
        }

        ImageButton imgBt = (ImageButton) thumbnailView.findViewById(R.id.closeWebTnailImage);
        imgBt.setBackgroundResource(R.drawable.crest_close);
        img.setImageBitmap(canvas);

        imgBt.setOnClickListener(new WindowCloseClickListener(this, position));
        return thumbnailView;
    }

    final HomeActivity activity;
}
