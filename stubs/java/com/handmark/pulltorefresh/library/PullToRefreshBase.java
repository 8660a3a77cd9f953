// Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh): Maven Central
// has 2.1.1 only as an apklib of sources, which this build does not take, and without the app's
// internal.RowSwipe switch or its listener's argument-free callbacks. A container around the
// refreshable view (a list),
// which can be pulled down at its start or up at its end, as the mode allows; on release past the
// threshold the listener is told and a line of text shows until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

    /** Told when the user pulls from the start or from the end. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    public T mRefreshableView;
    private final TextView header;
    private final TextView footer;
    private final PullTracker pull;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullTracker(context, new PullTracker.Host() {
            @Override
            public View pulled() {
                return mRefreshableView;
            }

            @Override
            public boolean pullsDown() {
                return mode.start();
            }

            @Override
            public boolean pullsUp() {
                return mode.end();
            }

            @Override
            public boolean listening() {
                return listener != null;
            }

            @Override
            public void moved(float offset) {
                move(offset);
            }

            @Override
            public void refresh(boolean down) {
                if (down) {
                    listener.onPullDownToRefresh();
                } else {
                    listener.onPullUpToRefresh();
                }
            }
        });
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
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, pull.threshold, gravity));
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

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return pull.isBusy();
    }

    public final void onRefreshComplete() {
        pull.done();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !com.handmark.pulltorefresh.library.internal.RowSwipe.active && pull.intercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pull.touch(ev);
    }

    private void move(float dy) {
        int threshold = pull.threshold;
        boolean refreshing = pull.isBusy();
        mRefreshableView.setTranslationY(dy);
        header.setVisibility(dy > 0 ? VISIBLE : GONE);
        header.setTranslationY(dy - threshold);
        header.setText(refreshing ? "正在刷新…" : dy >= threshold ? "松开刷新" : "下拉刷新");
        footer.setVisibility(dy < 0 ? VISIBLE : GONE);
        footer.setTranslationY(dy + threshold);
        footer.setText(refreshing ? "正在加载…" : -dy >= threshold ? "松开加载" : "上拉加载更多");
    }
}
