// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview, shrunk names),
// which no public registry serves: one button of a row's swipe menu - its background,
// width, and optional title and icon.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class d {
    private final Context context;
    Drawable background;
    int width;
    String title;
    Drawable icon;

    public d(Context context) {
        this.context = context;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void a(int width) {
        this.width = width;
    }

    public void a(String title) {
        this.title = title;
    }

    public Drawable c() {
        return background;
    }

    public int d() {
        return width;
    }

    public String f() {
        return title;
    }

    public Drawable h() {
        return icon;
    }
}
