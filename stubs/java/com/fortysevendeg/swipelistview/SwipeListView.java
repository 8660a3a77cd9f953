// Small working replacement for SwipeListView (com.fortysevendeg.swipelistview), which no public
// registry serves: a ListView whose rows hold a back view under a front view;
// swiping a row's front view (left, right or both, by the swipe mode) past a third of its width
// opens the row, showing the back view that lies under it. The front view is the row's view with
// the id named by the layout attribute swipeFrontView, else the id "front".
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baoyz.swipemenulistview.ListAdapterWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * A ListView whose rows open when their front view is swiped sideways past a third of its width or
 * long-pressed. Open rows are kept by position and, by default, closed when the list is scrolled
 * by touch. Unlike the library, it reads no back view id (swipeBackView), reports no back view
 * clicks, and has no swipe actions such as dismiss. It also ignores the swipeOffsetLeft and
 * swipeOffsetRight attributes, so an opened front view slides its full width.
 */
public class SwipeListView extends ListView {
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    private final int frontId;
    private final int touchSlop;
    private int swipeMode = SWIPE_MODE_BOTH;
    private boolean openOnLongPress = true;
    private boolean closeAllWhenMoveList = true;
    private BaseSwipeListViewListener listener;
    /** Open rows: position to true when opened to the right. */
    private final Map<Integer, Boolean> opened = new HashMap<>();
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int front = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("swipeFrontView".equals(attrs.getAttributeName(i))) {
                front = attrs.getAttributeResourceValue(i, 0);
            }
        }
        frontId = front != 0 ? front : getResources().getIdentifier("front", "id", context.getPackageName());
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (closeAllWhenMoveList && state == SCROLL_STATE_TOUCH_SCROLL) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
    }

    public void setSwipeOpenOnLongPress(boolean open) {
        openOnLongPress = open;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
        closeAllWhenMoveList = close;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    public void closeOpenedItems() {
        for (Integer position : opened.keySet().toArray(new Integer[0])) {
            closeAnimate(position);
        }
    }

    public void closeAnimate(int position) {
        Boolean toRight = opened.remove(position);
        View front = frontAt(position);
        if (front != null) {
            front.animate().translationX(0).setDuration(150).start();
        }
        if (toRight != null && listener != null) {
            listener.onClosed(position, toRight);
        }
    }

    private void openAnimate(int position, boolean toRight) {
        View front = frontAt(position);
        opened.put(position, toRight);
        if (front != null) {
            front.animate().translationX(toRight ? front.getWidth() : -front.getWidth()).setDuration(150).start();
        }
        if (listener != null) {
            listener.onOpened(position, toRight);
        }
    }

    private View frontAt(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(frontId);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        opened.clear();
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean allowed = swipeMode == SWIPE_MODE_BOTH || (dx < 0 && swipeMode == SWIPE_MODE_LEFT)
                        || (dx > 0 && swipeMode == SWIPE_MODE_RIGHT) || opened.containsKey(downPosition);
                if (downFront != null && allowed && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        Boolean wasRight = opened.get(downPosition);
        float base = wasRight == null ? 0 : (wasRight ? downFront.getWidth() : -downFront.getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = base + dx;
                if (swipeMode == SWIPE_MODE_LEFT) {
                    x = Math.min(0, x);
                } else if (swipeMode == SWIPE_MODE_RIGHT) {
                    x = Math.max(0, x);
                }
                downFront.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                float moved = downFront.getTranslationX();
                if (wasRight == null && Math.abs(moved) > downFront.getWidth() / 3f) {
                    openAnimate(downPosition, moved > 0);
                } else if (wasRight != null && Math.abs(moved - base) > downFront.getWidth() / 3f) {
                    closeAnimate(downPosition);
                } else if (wasRight != null) {
                    downFront.animate().translationX(base).setDuration(150).start();
                } else {
                    downFront.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return true;
        }
    }

    private final class RowAdapter extends ListAdapterWrapper {
        RowAdapter(ListAdapter inner) {
            super(inner);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = inner.getView(position, convertView, parent);
            final View front = row.findViewById(frontId);
            if (front != null) {
                Boolean toRight = opened.get(position);
                front.animate().cancel();
                front.setTranslationX(toRight == null ? 0 : (toRight ? front.getWidth() : -front.getWidth()));
                front.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickFrontView(position);
                        }
                    }
                });
                front.setOnLongClickListener(!openOnLongPress || swipeMode == SWIPE_MODE_NONE ? null : new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        openAnimate(position, swipeMode == SWIPE_MODE_RIGHT);
                        return true;
                    }
                });
            }
            return row;
        }
    }
}
