/*
 * Blocks item swaps while a swap animation runs. canSwap is cleared when the animation starts and
 * set again when it ends.
 */
package lorvilix.usion.framework;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class DragAnimatorListener extends AnimatorListenerAdapter {
    final DragGridView dragView;

    DragAnimatorListener(DragGridView view) {
        this.dragView = view;
    }

    public final void onAnimationEnd(Animator animation) {
        dragView.canSwap = true;
    }

    public final void onAnimationStart(Animator animation) {
        dragView.canSwap = false;
    }
}
