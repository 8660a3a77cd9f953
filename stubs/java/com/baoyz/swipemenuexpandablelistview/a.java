// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: a child row's swipe menu, the buttons
// in order.
package com.baoyz.swipemenuexpandablelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    final Context context;
    final List<com.baoyz.swipemenulistview.SwipeMenuItem> items = new ArrayList<>();

    public a(Context context) {
        this.context = context;
    }

    public void a(e item) {
        items.add(item);
    }
}
