/*
 * Turns touches on ImageVideoPagerActivity's pages into drag, pinch zoom and double tap on the
 * page image. Fields on the activity hold the gesture state: pageOffset is the mode (1 drag, 2
 * zoom, 3 after a quick second tap), scrollDistance is the start x, and scrolled and timestamp are
 * kept there too. Messages of type MSG_TYPE[10] and pages with no image or drawable return false,
 * which leaves the event to the pager.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.selfview.HyImageView;

final class ImagePagerTouchListener implements View.OnTouchListener {
    final ImageVideoPagerActivity activity;

    ImagePagerTouchListener(ImageVideoPagerActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        int currentItem = this.activity.viewPager.getCurrentItem();
        int i = event.getAction();
        // This runs before the early returns, so a press that ends without scrolling performs a
        // click on every page, including the skipped types.
        if (i == 0) {
            this.activity.scrolled = false;
        } else if (1 == i) {
            if (!this.activity.scrolled) {
                view.performClick();
            }
        }
        if (Msg.MSG_TYPE[10].equals(this.activity.messages.get(currentItem).getMsgType())) {
            return false;
        }
        // The image view is looked up from viewCache for the current item on each event, so the
        // state below always acts on the page on screen.
        this.activity.imageView = (HyImageView) this.activity.viewCache.get(currentItem).findViewById(R.id.image);
        if (this.activity.imageView == null || this.activity.imageView.getDrawable() == null) {
            return false;
        }
        switch (i) {
            case 0:
                this.activity.pageOffset = 1;
                this.activity.scrolled = false;
                this.activity.scrollDistance = event.getRawX();
                this.activity.imageView.init(event);
                break;
            case 1:
                // A second tap within 300 ms counts as a double tap.
                if (System.currentTimeMillis() - this.activity.timestamp < 300) {
                    this.activity.pageOffset = 3;
                }
                this.activity.imageView.up(this.activity.pageOffset);
                this.activity.imageView.setView();
                this.activity.timestamp = System.currentTimeMillis();
                break;
            case 2:
                // In drag mode the image takes the move unless getNext is true with a positive
                // offset, or getBack is true with a negative one. In those cases it returns false
                // and the pager handles the move.
                if (this.activity.pageOffset == 1) {
                    float offset = ImageVideoPagerActivity.offsetBetween(this.activity.scrollDistance, event.getRawX());
                    if (!this.activity.imageView.getNext() || offset <= 0.0f) {
                        if (!this.activity.imageView.getBack() || offset >= 0.0f) {
                            if (offset != 0.0f) {
                                this.activity.scrolled = true;
                            }
                            this.activity.imageView.drag(event);
                            this.activity.imageView.setView();
                            return true;
                        }
                    }
                    return false;
                } else if (this.activity.pageOffset == 2) {
                    this.activity.imageView.zoom(event);
                    this.activity.imageView.setView();
                    return true;
                }
                break;
            case 261:
                this.activity.pageOffset = 2;
                this.activity.imageView.getOldDist(event);
                this.activity.scrolled = true;
                break;
        }
        return false;
    }
}
