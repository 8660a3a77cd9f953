/*
 * Per-frame handler for the animation that SlideTouchListener starts when a release falls short of
 * the slide-up distance.
 */
package lorvilix.usion.activity;

import lorvilix.usion.core.Global;

import com.nineoldandroids.animation.ValueAnimator;

final class SlideDownAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideTouchListener owner;

    SlideDownAnimListener(SlideTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The ratio is the animated value divided by threshold, running from 0 to 1. Each frame
        // puts the view back at its touch-down Y, and at exactly 1.0 the pull state becomes 1 and
        // the animating flag clears.
        float ratio = ((Float) animation.getAnimatedValue()).floatValue() / owner.fragment.threshold;
        owner.fragment.pullDownView.setY(owner.fragment.lastState);
        owner.fragment.controller.onVisibilityChanged(false);
        if (ratio == 1.0f) {
            owner.fragment.pullState = 1;
            owner.fragment.onVisibilityChanged(false);
            Global.pullAnimating = false;
        }
    }
}
