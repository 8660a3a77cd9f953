/*
 * Drives the upward drag of the fragment's pull-down view. Touch down records the finger Y in
 * fragment.count and the view's Y in fragment.lastState. A move more than 20 px upward makes the
 * view follow the finger at 40% of the distance. Release picks an animation by the total distance.
 * Global.pullDisabled turns off all three of these steps.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

import lorvilix.usion.core.Global;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class SlideTouchListener implements View.OnTouchListener {
    final ConversationFragment fragment;

    SlideTouchListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down - record initial position
                if (!Global.pullDisabled) {
                    fragment.count = (int) event.getY();
                    fragment.lastState = (int) fragment.pullDownView.getY();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Drag - move view with finger
                if (!Global.pullDisabled) {
                    // Example: a finger down at 800 and now at 700 gives deltaY -100, so the
                    // translation becomes lastState - 40. Downward moves and upward moves of 20 px
                    // or less leave the view in place.
                    int deltaY = ((int) event.getY()) - fragment.count;
                    if (deltaY < -20) {
                        ViewHelper.setTranslationY(fragment.pullDownView, deltaY * 0.4f + fragment.lastState);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Touch up - animate to appropriate position
                if (!Global.pullDisabled) {
                    int upDelta = ((int) event.getY()) - fragment.count;
                    // A release more than 600 px above the touch-down point slides the view up;
                    // anything less, including downward moves, restores it. Both branches set
                    // pullState to 2 while animating, and the update listeners set the final
                    // state.
                    if (upDelta < -600) {
                        // Slide up animation
                        fragment.pullState = 2;
                        Global.pullAnimating = true;
                        int[] pos = {0, 0};
                        fragment.pullDownView.getLocationOnScreen(pos);
                        // startY is captured here so each frame of the slide-up can scale it
                        // toward 0.
                        int startY = (int) fragment.pullDownView.getY();
                        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, fragment.threshold);
                        // The duration equals threshold in milliseconds. The value runs from 0 to
                        // threshold, so the listeners divide by it to get 0 to 1.
                        slideAnimator.setDuration((long) fragment.threshold);
                        slideAnimator.start();
                        slideAnimator.addUpdateListener(new SlideUpAnimListener(this, startY));
                    } else {
                        // Slide down - restore
                        fragment.pullState = 2;
                        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, fragment.threshold);
                        slideAnimator.setDuration((long) fragment.threshold);
                        slideAnimator.start();
                        slideAnimator.addUpdateListener(new SlideDownAnimListener(this));
                    }
                }
                break;
            default:
                break;
        }
        // The event is always consumed, even when pulling is disabled or the action is unhandled.
        return true;
    }
}
