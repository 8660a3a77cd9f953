/*
 * Touch handling for the images in ImagePagerActivity's pager. activity.scrolled records whether
 * the finger moved, so a release without movement triggers performClick. Events go to the current
 * page's HyImageView to drag, zoom and finish gestures. activity.startPosition holds the mode: 1
 * for one finger, 2 after a second finger, 3 for a release within 300 ms of the previous one.
 */
package lorvilix.usion.activity;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.selfview.HyImageView;

/**
 * 点击图片 
 * 
 */
final class ImageTouchListener implements View.OnTouchListener {
	final ImagePagerActivity activity;

	ImageTouchListener(ImagePagerActivity act) {
		this.activity = act;
	}

	@Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The current pager index selects the cached page view whose image is handled.
        int i = this.activity.viewPager.getCurrentItem();
        int j = event.getAction();
        if (j == MotionEvent.ACTION_DOWN) {
            this.activity.scrolled = false;// 移动
        } else if (1 == j) {// 松开
            if (!this.activity.scrolled) {
                view.performClick();
            }
        }
        this.activity.imageView = ((HyImageView) this.activity.viewCache.get(i).findViewById(R.id.imageView));// 获得前页面当前的imageView
        if (this.activity.imageView != null) {
            Drawable drawable = this.activity.imageView.getDrawable();
            if (drawable != null) {
                switch (j) { // 判断是一个触点还是两个触点
                    case MotionEvent.ACTION_DOWN: // 一个触点 按下了
                        this.activity.startPosition = 1;
                        this.activity.scrolled = false;
                        this.activity.alpha = event.getRawX();
                        this.activity.imageView.init(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (this.activity.startPosition == 1) { // 一个触点 移动了
                            float f = ImagePagerActivity.difference(activity.alpha, event.getRawX());
                            // When the image reports an edge in the direction of movement,
                            // returning false leaves the event to the pager so it can change page.
                            if ((this.activity.imageView.getNext()) && (f > 0.0F)) {
                                return false;
                            }
                            if ((this.activity.imageView.getBack()) && (f < 0.0F)) {
                                return false;
                            }
                            // Any horizontal movement marks the gesture as scrolled, which
                            // suppresses the click on release.
                            if (f != 0.0F) {
                                this.activity.scrolled = true;
                            }
                            this.activity.imageView.drag(event);
                            this.activity.imageView.setView();
                            return true;
                        }
                        // Moves with neither one-finger nor two-finger mode leave the switch and
                        // return false.
                        if (this.activity.startPosition != 2) // 两个触点 移动了
                            break;
                        this.activity.imageView.zoom(event);// 伸展
                        this.activity.imageView.setView();
                        return true;
                    case MotionEvent.ACTION_UP: // 一个触点 松开
                        // Releases under 300 ms apart switch to mode 3 before up is called, e.g. a
                        // release at 1200 ms after one at 1000 ms.
                        if (System.currentTimeMillis() - this.activity.animDuration < 300L) {
                            this.activity.startPosition = 3;
                        }
                        this.activity.imageView.up(this.activity.startPosition);
                        this.activity.imageView.setView();
                        // Stores this release time for the next double-tap check.
                        this.activity.animDuration = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_POINTER_2_DOWN: // 两个触点 按下
                        this.activity.startPosition = 2;
                        this.activity.imageView.getOldDist(event);
                        this.activity.scrolled = true;
                }

            }
        }
        return false;
    }
}
