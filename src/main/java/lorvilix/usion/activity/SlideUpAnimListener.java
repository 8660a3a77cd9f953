/*
 * Per-frame handler for the slide-up animation. It moves the pull-down view linearly from its
 * release Y to 0 and notifies the controller on every frame; for example, startY 300 at ratio 0.5
 * places the view at 150.
 */
package lorvilix.usion.activity;

import lorvilix.usion.core.Global;

import com.nineoldandroids.animation.ValueAnimator;

final class SlideUpAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideTouchListener owner;
    final int startY;

    SlideUpAnimListener(SlideTouchListener owner, int startY) {
        this.owner = owner;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float ratio = ((Float) animation.getAnimatedValue()).floatValue() / owner.fragment.threshold;
        owner.fragment.pullDownView.setY(startY * (1.0f - ratio));
        owner.fragment.controller.onVisibilityChanged(true);
        // At ratio 1.0 the pull state becomes 0 and the animating flag clears. If a media recorder
        // exists, it is released and the recording UI is reset and its previews removed, before
        // the fragment is told the view is visible.
        if (ratio == 1.0f) {
            owner.fragment.pullState = 0;
            Global.pullAnimating = false;
            if (owner.fragment.mediaRecorder != null) {
                owner.fragment.mediaRecorder.release();
                owner.fragment.resetFlags();
                owner.fragment.showCameraLayout();
                owner.fragment.pausePlayback();
                owner.fragment.hideRecordControls();
                owner.fragment.previewContainer.removeAllViews();
            }
            owner.fragment.onVisibilityChanged(true);
        }
    }
}
