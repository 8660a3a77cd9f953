/*
 * Animates the cells that shift when the dragged item moves from dragPosition to a new position.
 * DragGridView registers it right after the adapter swap. It fires once on the next pre-draw, when
 * the children already sit in their new slots, and starts each shifted child at its old slot so it
 * slides into place over 300 ms. DragAnimatorListener blocks further swaps while this runs, and
 * dragPosition is set to the target afterwards.
 */
package lorvilix.usion.framework;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.LinkedList;
import java.util.List;

final class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DragGridView dragView;
    final ViewTreeObserver observer;
    final int position;

    SwapPreDrawListener(DragGridView view,
                        ViewTreeObserver srcObserver,
                        int dstPosition) {
        this.dragView = view;
        this.observer = srcObserver;
        this.position = dstPosition;
    }

    public final boolean onPreDraw() {
        // Removes itself first so it runs for just this one frame.
        observer.removeOnPreDrawListener(this);

        int start = dragView.dragPosition;
        int end = position;
        List<Animator> swapAnimList = new LinkedList<Animator>();
        boolean isForward = end > start;
        View view;
        if (isForward) {
            // Dragging forward shifts each cell in start..end-1 back one slot, so it previously
            // sat one slot to the right. A cell in the last column came from the next row's first
            // column: with 4 columns, i = 3 starts 3 widths left and 1 height down.
            for (int i = start; i < end; i++) {
                view = dragView.getChildAt(i - dragView.getFirstVisiblePosition());
                if ((i + 1) % dragView.numColumns == 0) {
                    swapAnimList.add(DragGridView
                            .createSwapAnimator(view, -view.getWidth()
                                    * (dragView.numColumns - 1), view.getHeight()));
                } else {
                    swapAnimList.add(DragGridView
                            .createSwapAnimator(view, view.getWidth(), 0));
                }
            }
        } else {
            // Dragging backward shifts each cell in end+1..start forward one slot. A first-column
            // cell came from the previous row's last column, so it starts (numColumns - 1) widths
            // right and one height up; other cells start one width left.
            for (int i = start; i > end; i--) {
                view =  dragView.getChildAt(i - dragView.getFirstVisiblePosition());
                if ((i + dragView.numColumns) % dragView.numColumns == 0) {
                    swapAnimList.add(DragGridView
                            .createSwapAnimator(view, view.getWidth()
                                    * (dragView.numColumns - 1), -view.getHeight()));
                } else {
                    swapAnimList.add(DragGridView
                            .createSwapAnimator(view, -view.getWidth(), 0));
                }
            }
        }

        AnimatorSet swapAnimSet = new AnimatorSet();
        swapAnimSet.playTogether(swapAnimList);
        swapAnimSet.setDuration(300);
        swapAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        swapAnimSet.addListener(new DragAnimatorListener(dragView));
        swapAnimSet.start();

        // Set after the animation starts so the next swap begins from the item's new slot.
        dragView.dragPosition = position;

        // Returning true lets this frame draw.
        return true;
    }
}
