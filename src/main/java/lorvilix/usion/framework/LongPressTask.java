/*
 * Turns a held press into a drag once the long-press delay passes. It flags editing in
 * ApplyFragment, notifies the adapter, vibrates, hides the original cell and adds a translucent
 * snapshot window where the item sits. It relies on dragItemView, dragBitmap and the offsets that
 * dispatchTouchEvent filled in on ACTION_DOWN. Setting dragStarted is what makes onTouchEvent take
 * over the gesture.
 */
package lorvilix.usion.framework;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import lorvilix.usion.activity.ApplyFragment;

final class LongPressTask implements Runnable {
    final DragGridView dragView;

    LongPressTask(DragGridView vw) {
        this.dragView = vw;
    }

    public final void run() {
        ApplyFragment.editing = true;
        dragView.dragAdapter.onDragStart();
        dragView.dragStarted = true;

        dragView.vibrator.vibrate(50);

        dragView.touchController.onToggle(false);
        dragView.dragAdapter.setHoverPosition(dragView.dragPosition);
        dragView.dragItemView.setVisibility(View.INVISIBLE);

        dragView.dragParams = new WindowManager.LayoutParams();
        dragView.dragParams.format = PixelFormat.TRANSLUCENT;
        dragView.dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Same placement formula onTouchEvent uses on each move, so the snapshot starts exactly
        // over the hidden cell.
        dragView.dragParams.x = dragView.downX - dragView.touchOffsetX + dragView.windowOffsetX;
        dragView.dragParams.y = dragView.downY - dragView.touchOffsetY + dragView.windowOffsetY - dragView.statusBarHeight;
        dragView.dragParams.alpha = 0.55f;
        dragView.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragView.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable, so touches keep going to the grid beneath the snapshot.
        dragView.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        dragView.dragImage = new ImageView(dragView.getContext());
        dragView.dragImage.setImageBitmap(dragView.dragBitmap);
        dragView.windowManager.addView(dragView.dragImage, dragView.dragParams);
    }
}
