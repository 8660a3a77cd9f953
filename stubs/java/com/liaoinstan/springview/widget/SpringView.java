// Small working replacement for SpringView (com.liaoinstan.springview, shrunk names), which no
// public registry serves: a container whose one content view can be pulled down
// past its top (refresh) or up past its bottom (load more), showing the header or footer; the
// listener is told on release past the threshold, and a() ends the refresh or load.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public enum Type {
        /** The header overlaps the content, which stays. */
        OVERLAP,
        /** The content moves with the header. */
        FOLLOW
    }

    /** A header or footer: its view and how it shows each state. */
    public interface DragHandler {
        int PULL = 0;
        int RELEASE = 1;
        int BUSY = 2;

        View getView(Context context);

        void onState(int state);
    }

    private DragHandler header;
    private DragHandler footer;
    private View headerView;
    private View footerView;
    private e listener;
    private Type type = Type.OVERLAP;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** Sets the header. */
    public void a(DragHandler handler) {
        if (headerView != null) {
            removeView(headerView);
        }
        header = handler;
        headerView = handler.getView(getContext());
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    /** Sets the footer. */
    public void b(DragHandler handler) {
        if (footerView != null) {
            removeView(footerView);
        }
        footer = handler;
        footerView = handler.getView(getContext());
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.BOTTOM));
    }

    /** Sets the listener. */
    public void a(e listener) {
        this.listener = listener;
    }

    /** Ends the refresh or load: the header and footer go away. */
    public void a() {
        busy = false;
        dragging = false;
        move(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy) {
            return false;
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean down = dy > 0 && header != null && (content == null || !content.canScrollVertically(-1));
                    boolean up = dy < 0 && footer != null && (content == null || !content.canScrollVertically(1));
                    dragging = down || up;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return header != null || footer != null;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if ((dy > 0 && header == null) || (dy < 0 && footer == null)) {
                    dy = 0;
                }
                move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= threshold && listener != null) {
                    busy = true;
                    move(threshold);
                    header.onState(DragHandler.BUSY);
                    listener.a();
                } else if (-offset >= threshold && listener != null) {
                    busy = true;
                    move(-threshold);
                    footer.onState(DragHandler.BUSY);
                    listener.b();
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
        View content = content();
        if (content != null) {
            content.setTranslationY(type == Type.FOLLOW || dy < 0 ? dy : 0);
        }
        if (headerView != null) {
            headerView.setVisibility(dy > 0 ? VISIBLE : GONE);
            headerView.setTranslationY(dy - threshold);
            if (dy > 0 && !busy) {
                header.onState(dy >= threshold ? DragHandler.RELEASE : DragHandler.PULL);
            }
        }
        if (footerView != null) {
            footerView.setVisibility(dy < 0 ? VISIBLE : GONE);
            footerView.setTranslationY(dy + threshold);
            if (dy < 0 && !busy) {
                footer.onState(-dy >= threshold ? DragHandler.RELEASE : DragHandler.PULL);
            }
        }
    }
}
