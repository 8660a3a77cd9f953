// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview),
// which no public registry serves: a row whose content slides left to show its menu on the
// right. The list drives the slide (SwipeTouch); a swipe past half the menu opens it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {
    protected final View content;
    protected final View menu;
    private boolean open;
    private float startOffset;

    public SwipeMenuLayout(Context context, View content, View menu) {
        super(context);
        this.content = content;
        this.menu = menu;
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
        content.animate().cancel();
        content.setTranslationX(0);
    }

    void slideStart() {
        content.animate().cancel();
        startOffset = content.getTranslationX();
    }

    void slideBy(float dx) {
        content.setTranslationX(Math.max(-menu.getWidth(), Math.min(0, startOffset + dx)));
    }

    void slideEnd() {
        open = -content.getTranslationX() > menu.getWidth() / 2f;
        content.animate().translationX(open ? -menu.getWidth() : 0).setDuration(150).start();
    }
}
