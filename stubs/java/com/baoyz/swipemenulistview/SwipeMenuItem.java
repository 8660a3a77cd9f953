// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview),
// which no public registry serves: one button of a row's swipe menu - its background,
// width, and optional title and icon.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    int width;
    String title;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
