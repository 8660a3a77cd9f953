// Part of the small working replacements for the pull-to-refresh containers (PullToRefreshBase
// here and com.liaoinstan.springview.widget.SpringView), which no public registry serves: the
// pull both share. A vertical drag past the touch slop, where the pulled view is at its start
// (down) or end (up) and the container allows that way, is taken; the view follows at half the
// finger's move; a release past the threshold starts the refresh (down) or load (up) and keeps
// the container busy until done().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class PullTracker {
    /** The container's side of the pull. */
    public interface Host {
        /** The view whose scroll position decides whether a pull may begin (null: always). */
        View pulled();

        boolean pullsDown();

        boolean pullsUp();

        /** Whether someone is told of a release past the threshold. */
        boolean listening();

        /** Shows the pull at this offset (down positive). */
        void moved(float offset);

        /** Released past the threshold: a refresh (down) or a load (up) begins. */
        void refresh(boolean down);
    }

    private final Host host;
    private final int touchSlop;
    public final int threshold;
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean busy;

    public PullTracker(Context context, Host host) {
        this.host = host;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public boolean isBusy() {
        return busy;
    }

    /** Ends the refresh or load: back to rest. */
    public void done() {
        busy = false;
        dragging = false;
        move(0);
    }

    /** From the container's onInterceptTouchEvent. */
    public boolean intercept(MotionEvent ev) {
        if (busy) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    View view = host.pulled();
                    dragging = (dy > 0 && host.pullsDown() && (view == null || !view.canScrollVertically(-1)))
                            || (dy < 0 && host.pullsUp() && (view == null || !view.canScrollVertically(1)));
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** From the container's onTouchEvent. */
    public boolean touch(MotionEvent ev) {
        if (busy) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return host.pullsDown() || host.pullsUp();
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if ((dy > 0 && !host.pullsDown()) || (dy < 0 && !host.pullsUp())) {
                    dy = 0;
                }
                move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) >= threshold && host.listening()) {
                    busy = true;
                    boolean down = offset > 0;
                    move(down ? threshold : -threshold);
                    host.refresh(down);
                } else {
                    move(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void move(float dy) {
        offset = dy;
        host.moved(dy);
    }
}
