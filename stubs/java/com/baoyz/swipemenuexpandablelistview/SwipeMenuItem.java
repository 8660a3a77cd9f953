// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: one button of a child row's swipe
// menu - its background and width.
package com.baoyz.swipemenuexpandablelistview;

import android.content.Context;

public class SwipeMenuItem extends com.baoyz.swipemenulistview.SwipeMenuItem {
    public SwipeMenuItem(Context context) {
        super(context);
    }
}
