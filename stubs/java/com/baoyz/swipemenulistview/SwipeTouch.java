// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview),
// which no public registry serves: the list's side of the row swipe. A sideways drag on a row
// slides it (and closes another open row); a tap on an open row closes it; other touches are the
// list's own (scrolling, item clicks).
package com.baoyz.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public final class SwipeTouch {
    private final ListView list;
    private final int touchSlop;
    private float downX;
    private float downY;
    private SwipeMenuLayout row;
    private SwipeMenuLayout openRow;
    private boolean swiping;

    public SwipeTouch(ListView list) {
        this.list = list;
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = list.pointToPosition((int) x, (int) y);
        if (position == ListView.INVALID_POSITION) {
            return null;
        }
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** From the list's onInterceptTouchEvent: true when the list takes the touch for a swipe. */
    public boolean intercept(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                row = rowAt(downX, downY);
                if (openRow != null && openRow != row) {
                    openRow.closeMenu();
                    openRow = null;
                }
                if (row != null && row.isOpen() && downX < row.getWidth() - row.menu.getWidth()) {
                    // a tap on the content of an open row closes it
                    row.slideStart();
                    swiping = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (row != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    row.slideStart();
                    swiping = true;
                    downX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** From the list's onTouchEvent: true when the touch was a swipe and is used up. */
    public boolean touch(MotionEvent ev) {
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            intercept(ev);
        }
        if (!swiping) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                row.slideBy(ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (row.isOpen() && Math.abs(ev.getX() - downX) < touchSlop) {
                    row.closeMenu();
                } else {
                    row.slideEnd();
                }
                openRow = row.isOpen() ? row : null;
                return true;
            default:
                return true;
        }
    }
}
