// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: an ExpandableListView whose child rows
// carry swipe menus (SwipeMenuLayout, made by the adapter; the swipe is driven by the list) and
// whose top group header stays pinned while its children scroll, when the adapter is a PinnedHeaderAdapter.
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
    private PinnedHeaderAdapter pinned;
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

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    /** Shows the view in the list's place while the list has no rows (its empty view). */
    public void addEmptyView(View empty) {
        ViewGroup parent = (ViewGroup) getParent();
        parent.addView(empty, parent.indexOfChild(this) + 1);
        setEmptyView(empty);
    }

    /** Told when a menu button of a child row is tapped (group, child, button index). */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int groupPosition, int childPosition, int index);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        pinned = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        header = null;
        headerGroup = -1;
    }

    /**
     * The listener is kept here instead of being installed as ExpandableListView would do; the
     * constructor makes the list its own scroll listener, so each scroll updates the pinned header
     * first and then reaches this listener.
     */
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
        int state = pinned.getHeaderState(group, child);
        if (state == PinnedHeaderAdapter.GONE) {
            return;
        }
        if (header == null) {
            header = getExpandableListAdapter().getGroupView(group, true, null, this);
        }
        pinned.configureHeader(header, group);
        headerGroup = group;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = header.getMeasuredHeight();
        int top = 0;
        if (state == PinnedHeaderAdapter.PUSHED_UP && getChildAt(0) != null) {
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
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && headerGroup >= 0 && headerGroup < pinned.getCollapsibleGroupCount()) {
                // a tap on the pinned header collapses its group
                pinned.setGroupState(headerGroup, 0);
                collapseGroup(headerGroup);
                setSelectedGroup(headerGroup);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
