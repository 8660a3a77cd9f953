// Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh, shrunk names),
// which no public registry serves: a container around the refreshable view (a list),
// which can be pulled down at its start or up at its end, as the mode allows; on release past the
// threshold the listener is told and a line of text shows until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public T mRefreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private m listener;
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = label(context, Gravity.TOP);
        footer = label(context, Gravity.BOTTOM);
    }

    private TextView label(Context context, int gravity) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(0xff666666);
        t.setVisibility(GONE);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, gravity));
        return t;
    }

    /** Makes the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(m listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        move(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || com.handmark.pulltorefresh.library.internal.e.a) {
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
                    dragging = (dy > 0 && mode.start() && !mRefreshableView.canScrollVertically(-1))
                            || (dy < 0 && mode.end() && !mRefreshableView.canScrollVertically(1));
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return mode.start() || mode.end();
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if ((dy > 0 && !mode.start()) || (dy < 0 && !mode.end())) {
                    dy = 0;
                }
                move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) >= threshold && listener != null) {
                    refreshing = true;
                    boolean start = offset > 0;
                    move(start ? threshold : -threshold);
                    if (start) {
                        listener.a();
                    } else {
                        listener.b();
                    }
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
        mRefreshableView.setTranslationY(dy);
        header.setVisibility(dy > 0 ? VISIBLE : GONE);
        header.setTranslationY(dy - threshold);
        header.setText(refreshing ? "正在刷新…" : dy >= threshold ? "松开刷新" : "下拉刷新");
        footer.setVisibility(dy < 0 ? VISIBLE : GONE);
        footer.setTranslationY(dy + threshold);
        footer.setText(refreshing ? "正在加载…" : -dy >= threshold ? "松开加载" : "上拉加载更多");
    }
}
