// Small working replacement for SpringView (com.liaoinstan.springview), which no public
// registry serves: a container whose one content view can be pulled down
// past its top (refresh) or up past its bottom (load more), showing the header or footer; the
// listener is told on release past the threshold, and onFinishFreshAndLoad() ends the refresh or load.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullTracker;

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

    /** Told when the user pulls to refresh or to load more. */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private DragHandler header;
    private DragHandler footer;
    private View headerView;
    private View footerView;
    private OnFreshListener listener;
    private Type type = Type.OVERLAP;
    private final PullTracker pull;
    private final int threshold;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pull = new PullTracker(context, new PullTracker.Host() {
            @Override
            public View pulled() {
                return content();
            }

            @Override
            public boolean pullsDown() {
                return header != null;
            }

            @Override
            public boolean pullsUp() {
                return footer != null;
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
                    header.onState(DragHandler.BUSY);
                    listener.onRefresh();
                } else {
                    footer.onState(DragHandler.BUSY);
                    listener.onLoadmore();
                }
            }
        });
        threshold = pull.threshold;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** Sets the header. */
    public void setHeader(DragHandler handler) {
        if (headerView != null) {
            removeView(headerView);
        }
        header = handler;
        headerView = handler.getView(getContext());
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    /** Sets the footer. */
    public void setFooter(DragHandler handler) {
        if (footerView != null) {
            removeView(footerView);
        }
        footer = handler;
        footerView = handler.getView(getContext());
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.BOTTOM));
    }

    /** Sets the listener. */
    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh or load: the header and footer go away. */
    public void onFinishFreshAndLoad() {
        pull.done();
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
        return pull.intercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pull.touch(ev);
    }

    private void move(float dy) {
        boolean busy = pull.isBusy();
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
