// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: one button of a child row's swipe
// menu - its background and width.
package com.baoyz.swipemenuexpandablelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class e extends com.baoyz.swipemenulistview.SwipeMenuItem {
    public e(Context context) {
        super(context);
    }

    public Drawable g() {
        return getBackground();
    }
}
