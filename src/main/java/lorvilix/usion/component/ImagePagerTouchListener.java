/*
 * Routes touches on the image pager to the current page's HyImageView: one-finger moves drag the
 * image and two-finger moves zoom it. Gesture state (touchMode, downX, lastUpTime) lives on
 * ImagePagerActivity and carries across events; a down sets mode 1, a second pointer down sets
 * mode 2. Only drag and zoom moves return true, so other events stay with the pager.
 */
package lorvilix.usion.component;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.selfview.HyImageView;

final class ImagePagerTouchListener implements View.OnTouchListener {
    final ImagePagerActivity activity;

    ImagePagerTouchListener(ImagePagerActivity imagePagerActivity) {
        this.activity = imagePagerActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        // Maps the pager position to an index in imageViews when there are more pages than views,
        // e.g. pageCount 5, 3 views, item 4 gives 4 - 2 = 2; a negative result is clamped to 0.
        int currentItem = this.activity.viewPager.getCurrentItem() - (this.activity.pageCount - this.activity.imageViews.size());
        if (currentItem < 0) {
            currentItem = 0;
        }
        this.activity.currentImageView = (HyImageView) this.activity.imageViews.get(currentItem);
        if (!(this.activity.currentImageView == null || this.activity.currentImageView.getDrawable() == null)) {
            switch (motionEvent.getAction()) {
                case 0:
                    this.activity.touchMode = 1;
                    this.activity.downX = motionEvent.getRawX();
                    this.activity.currentImageView.init(motionEvent);
                    break;
                case 1:
                    // a second release within 300 ms switches to mode 3
                    if (System.currentTimeMillis() - this.activity.lastUpTime < 300) {
                        this.activity.touchMode = 3;
                    }
                    this.activity.currentImageView.up(this.activity.touchMode);
                    this.activity.currentImageView.setView();
                    // Stored after up() so the next release measures the gap between releases,
                    // e.g. 1000 ms then 1250 ms differ by 250, under 300.
                    this.activity.lastUpTime = System.currentTimeMillis();
                    break;
                case 2:
                    if (this.activity.touchMode == 1) {
                        float deltaX = this.activity.downX - motionEvent.getRawX();
                        // deltaX > 0 means the finger moved left; with getNext() set and a left
                        // move, or getBack() set and a right move, nothing is dragged and false
                        // lets the pager swipe.
                        if (!(this.activity.currentImageView.getNext() && deltaX > 0.0f)) {
                            if (!(this.activity.currentImageView.getBack() && deltaX < 0.0f)) {
                                this.activity.currentImageView.drag(motionEvent);
                                this.activity.currentImageView.setView();
                                consumed = true;
                            }
                        }
                        break;
                    }
                    if (this.activity.touchMode == 2) {
                        this.activity.currentImageView.zoom(motionEvent);
                        this.activity.currentImageView.setView();
                        consumed = true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_2_DOWN :
                    this.activity.touchMode = 2;
                    this.activity.currentImageView.getOldDist(motionEvent);
                    break;
            }
        }
        return consumed;
    }
}
