// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: a child row's swipe menu, the buttons
// in order.
package com.baoyz.swipemenuexpandablelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final Context context;
    final List<com.baoyz.swipemenulistview.SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
