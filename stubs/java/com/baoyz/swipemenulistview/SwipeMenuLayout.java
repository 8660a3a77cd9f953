// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview, shrunk names),
// which no public registry serves: a row whose content can be swiped left to show its menu on
// the right; a swipe past half the menu opens it, a shorter one or a tap elsewhere closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {
    protected final View content;
    protected final View menu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;
    private boolean open;

    public SwipeMenuLayout(Context context, View content, View menu) {
        super(context);
        this.content = content;
        this.menu = menu;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT));
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the menu is as tall as the content
        int h = content.getMeasuredHeight();
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    public boolean isOpen() {
        return open;
    }

    /** Closes the menu at once. */
    public void closeMenu() {
        open = false;
        content.setTranslationX(0);
    }

    private void settle(boolean toOpen) {
        open = toOpen;
        content.animate().translationX(toOpen ? -menu.getWidth() : 0).setDuration(150).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = content.getTranslationX();
                swiping = false;
                if (open && downX < getWidth() - menu.getWidth()) {
                    settle(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    float x = Math.max(-menu.getWidth(), Math.min(0, startOffset + ev.getX() - downX));
                    content.setTranslationX(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    settle(-content.getTranslationX() > menu.getWidth() / 2f);
                }
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
