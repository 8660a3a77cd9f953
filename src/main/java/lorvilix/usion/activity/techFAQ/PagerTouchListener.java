/*
 * Routes touches on the pager's current page to that page's HyImageView, keeping gesture state in
 * fields on the activity. Actions are raw MotionEvent codes: 0 down, 1 up, 2 move, and 261 a
 * second pointer going down. A down followed by an up with no move in between triggers
 * performClick. Pages whose message type matches MSG_TYPE[10], or whose image has no drawable, get
 * no gesture handling. Returning true consumes a handled move; false leaves the event to the
 * view's own handling.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.selfview.HyImageView;

/**
 * 图片拖动、缩放的触摸监听
 */
final class PagerTouchListener implements View.OnTouchListener {
    final TechImageVideoPagerActivity activity;

    PagerTouchListener(TechImageVideoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int currentItem = this.activity.viewPager.getCurrentItem();

        int action = event.getAction();
        // This tap tracking runs before the early returns below, so the click works on every page
        // type.
        if (action == 0) {
            activity.scrolled = false;
        } else if (1 == action && !activity.scrolled) {
            view.performClick();
        }

        // messages and viewCache are both indexed by the same current item.
        Msg imageVideo = this.activity.messages.get(currentItem);

        if (Msg.MSG_TYPE[10].equals(imageVideo.getMsgType())) {
            return false;
        }
        activity.imageView = (HyImageView) this.activity.viewCache.get(currentItem).findViewById(R.id.image);
        if (activity.imageView == null || activity.imageView.getDrawable() == null) {
            return false;
        }
        switch (action) {
            case 0:
                activity.scrollState = 1;
                activity.scrolled = false;
                activity.scrollOffset = event.getRawX();
                activity.imageView.init(event);
                break;
            case 1:
                // startTime holds the time of the previous up. For example, ups at 1000 ms and
                // 1250 ms are 250 ms apart, which is under 300, so state 3 is passed to up().
                if (System.currentTimeMillis() - activity.startTime < 300) {
                    activity.scrollState = 3;
                }
                activity.imageView.up(activity.scrollState);
                activity.imageView.setView();
                activity.startTime = System.currentTimeMillis();
                break;
            case 2:
                if (activity.scrollState == 1) {
                    float deltaX = TechImageVideoPagerActivity.dragDistance(activity.scrollOffset, event.getRawX());
                    // This blocks dragging past an edge. With getNext true, a positive deltaX is
                    // not consumed. With getBack true, a negative deltaX is not consumed either.
                    if (activity.imageView.getNext() && deltaX > 0.0f) {
                        return false;
                    }
                    if (!activity.imageView.getBack() || deltaX >= 0.0f) {
                        // Any nonzero move marks the gesture as scrolled, so the following up does
                        // not count as a click.
                        if (deltaX != 0.0f) {
                            activity.scrolled = true;
                        }
                        activity.imageView.drag(event);
                        activity.imageView.setView();
                        return true;
                    }
                    return false;
                } else if (activity.scrollState == 2) {
                    activity.imageView.zoom(event);
                    activity.imageView.setView();
                    return true;
                }
                break;
            // From here, moves zoom instead of drag until the next down resets the state to 1.
            case 261:
                activity.scrollState = 2;
                activity.imageView.getOldDist(event);
                activity.scrolled = true;
                break;
        }
        return false;
    }
}
