// Small working replacement for WaterDrop (com.dk.view.drop), which no public registry
// serves: an unread-count badge that can be dragged away; released
// far enough from its place it is dropped (hidden) and the listener told, else it goes back.
package com.dk.view.drop;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class WaterDrop extends TextView {
    private OnDragCompeteListener listener;
    private float downX;
    private float downY;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable bubble = new ShapeDrawable(new OvalShape());
        bubble.getPaint().setColor(0xffff3b30);
        setBackground(bubble);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /** Sets the listener told when the badge is dropped. */
    public void setOnDragCompeteListener(OnDragCompeteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setAlpha(0f);
                CoverManager.getInstance().drag(this, event.getRawX() - rootX(), event.getRawY() - rootY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CoverManager.getInstance().clear();
                setAlpha(1f);
                double moved = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && moved >= CoverManager.getInstance().maxDistance) {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onDrag();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int rootX() {
        int[] screen = new int[2];
        int[] window = new int[2];
        getLocationOnScreen(screen);
        getLocationInWindow(window);
        return screen[0] - window[0];
    }

    private int rootY() {
        int[] screen = new int[2];
        int[] window = new int[2];
        getLocationOnScreen(screen);
        getLocationInWindow(window);
        return screen[1] - window[1];
    }
}
