// Small working replacement for SwipeMenuListView (com.baoyz.swipemenulistview, shrunk names),
// which no public registry serves: a row's swipe menu, the buttons in order.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    final Context context;
    final List<d> items = new ArrayList<>();

    public a(Context context) {
        this.context = context;
    }

    public void a(d item) {
        items.add(item);
    }
}
