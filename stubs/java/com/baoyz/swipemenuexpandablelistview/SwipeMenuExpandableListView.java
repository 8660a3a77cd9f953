// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: an ExpandableListView whose child rows
// carry swipe menus (SwipeMenuLayout, made by the adapter; the swipe is driven by the list) and
// whose top group header stays pinned while its children scroll, when the adapter is a d.
package com.baoyz.swipemenuexpandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class SwipeMenuExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private final Interpolator openInterpolator = new DecelerateInterpolator();
    private final Interpolator closeInterpolator = new DecelerateInterpolator();
    private final com.baoyz.swipemenulistview.SwipeTouch swipe = new com.baoyz.swipemenulistview.SwipeTouch(this);
    private d pinned;
    private View header;
    private int headerGroup = -1;
    private boolean headerShown;
    private OnScrollListener outerScroll;

    public SwipeMenuExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public Interpolator a() {
        return openInterpolator;
    }

    public Interpolator b() {
        return closeInterpolator;
    }

    /** Shows the view in the list's place while the list has no rows (its empty view). */
    public void a(View empty) {
        ViewGroup parent = (ViewGroup) getParent();
        parent.addView(empty, parent.indexOfChild(this) + 1);
        setEmptyView(empty);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        pinned = adapter instanceof d ? (d) adapter : null;
        header = null;
        headerGroup = -1;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScroll = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScroll != null) {
            outerScroll.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        updateHeader();
        if (outerScroll != null) {
            outerScroll.onScroll(view, first, visible, total);
        }
    }

    private void updateHeader() {
        headerShown = false;
        if (pinned == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (group < 0 || getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            return;
        }
        int child = getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
        int state = pinned.a(group, child);
        if (state == d.GONE) {
            return;
        }
        if (header == null) {
            header = getExpandableListAdapter().getGroupView(group, true, null, this);
        }
        pinned.a(header, group);
        headerGroup = group;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = header.getMeasuredHeight();
        int top = 0;
        if (state == d.PUSHED_UP && getChildAt(0) != null) {
            // the next group's row pushes the header up
            top = Math.min(0, getChildAt(0).getBottom() - h);
        }
        header.layout(0, top, w, top + h);
        headerShown = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerShown && header != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), header.getTop());
            header.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.intercept(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe.touch(ev) || super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerShown && header != null && ev.getY() < header.getBottom() && ev.getY() >= header.getTop()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerGroup >= 0 && headerGroup < pinned.a()) {
                // a tap on the pinned header collapses its group
                pinned.b(headerGroup, 0);
                collapseGroup(headerGroup);
                setSelectedGroup(headerGroup);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
