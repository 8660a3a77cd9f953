/*
 * Lets the user drag the floating view and snaps it to the left or right screen edge on release.
 * Each touch stores its point on the activity relative to the screen centre, and
 * updateViewPosition is called while the finger moves. Dragging is enabled only after
 * LongPressListener has set isFloatingMoved. A touch that ends without that flag is treated as a
 * tap and forwarded to floatClickListener.
 */
package com.lorvilix.fdmail;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
    final BaseActivity activity;

    DragTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The status bar height is taken as 0 here, so the Y shift below is only half the screen
        // height.
        Rect frame = new Rect();
        frame.top = 0;
        int statusBarHeight = frame.top;

        // Example: on a screen 1080 wide, a raw X of 900 gives 900 - 540 = 360, which is 360 px
        // right of centre. Y is shifted the same way by half the screen height.
        activity.rawTouchX = event.getRawX() - activity.getScreenWidth() / 2;
        activity.rawTouchY = event.getRawY() - statusBarHeight - activity.getScreenHeight() / 2;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where inside the view the finger landed, the centre-relative down point
                // used later for the move threshold, and the view's on-screen position when the
                // touch starts.
                activity.touchOffsetX = event.getX();
                activity.touchOffsetY = event.getY();
                activity.downRawX = activity.rawTouchX;
                activity.downRawY = activity.rawTouchY;
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                activity.touchStartX = location[0];
                activity.touchStartY = location[1];
                break;

            case MotionEvent.ACTION_UP:
                // Resetting this to true makes the next drag swap to the moving images again.
                activity.isFloatVisible = true;
                int[] finalLocation = new int[2];
                v.getLocationOnScreen(finalLocation);
                int finalX = finalLocation[0];
                int finalY = finalLocation[1];

                if (activity.isFloatingMoved) {
                    // Snap the floating view to the nearest screen edge
                    int snappedX;
                    // Released right of the middle: style 1, right-facing images, and x = screen
                    // width minus the view's measured width. With 1080 and a 120-wide view that is
                    // 960. Otherwise the branch below sets x = -540 with left-facing images.
                    if (finalX > activity.getScreenWidth() / 2) {
                        activity.floatStyle = 1;
                        snappedX = activity.getScreenWidth() - BaseActivity.measureViewWidth(BaseActivity.floatingView);
                        activity.iconView.setImageResource(R.drawable.mail_float_icon_right);
                        activity.gifView.setGifImage(R.drawable.mail_float_gif_right);
                    } else {
                        activity.floatStyle = 0;
                        snappedX = -activity.getScreenWidth() / 2;
                        activity.iconView.setImageResource(R.drawable.mail_float_icon_left);
                        activity.gifView.setGifImage(R.drawable.mail_float_gif_left);
                    }
                    // Clearing the flag ends the drag, so the next touch needs another long press
                    // before it can move the view.
                    activity.isFloatingMoved = false;
                    activity.floatLayoutParams.x = snappedX;
                    // The layout width is reset to the measured width before the window manager
                    // applies the new x.
                    activity.floatLayoutParams.width = BaseActivity.measureViewWidth(BaseActivity.floatingView);
                    activity.windowManager.updateViewLayout(BaseActivity.floatingView, activity.floatLayoutParams);
                    activity.touchOffsetY = 0.0f;
                    activity.touchOffsetX = 0.0f;
                    activity.floatX = snappedX;
                    // The Y value is kept relative to the screen centre. For example, a final top
                    // of 900 on a 1920-high screen gives 900 - 960 = -60.
                    activity.floatY = finalY - activity.getScreenHeight() / 2;
                } else {
                    // No long press came first, so the touch counts as a tap.
                    activity.floatClickListener.onClick(BaseActivity.floatingView);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves have an effect only after a long press. The first such move swaps in the
                // moving icon and gif once.
                if (activity.isFloatingMoved) {
                    if (activity.isFloatVisible) {
                        activity.isFloatVisible = false;
                        activity.iconView.setImageResource(R.drawable.mail_float_icon_moving);
                        activity.gifView.setGifImage(R.drawable.mail_float_gif_moving);
                    }
                    // Moves of more than 3 px on either axis from the down point reposition the
                    // view; smaller jitter leaves it in place.
                    if (Math.abs(activity.rawTouchX - activity.downRawX) > 3.0f || Math.abs(activity.rawTouchY - activity.downRawY) > 3.0f) {
                        activity.updateViewPosition(BaseActivity.floatingView);
                        activity.isFloatingMoved = true;
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own long-click detection
        // still runs. LongPressListener depends on that to enable dragging.
        return false;
    }
}
