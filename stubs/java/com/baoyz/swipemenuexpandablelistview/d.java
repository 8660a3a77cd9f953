// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: the adapter's side of the pinned group
// header - the list keeps the header of the group at the top pinned while its children scroll.
package com.baoyz.swipemenuexpandablelistview;

import android.view.View;

public interface d {
    int GONE = 0;
    int VISIBLE = 1;
    int PUSHED_UP = 2;

    /** How many leading groups can be collapsed by a tap on the pinned header. */
    int a();

    /** The state that b stored for the group. */
    int a(int groupPosition);

    /** GONE, VISIBLE or PUSHED_UP for the header when this row is at the top (child -1 = group row). */
    int a(int groupPosition, int childPosition);

    /** Binds the pinned header view to the group. */
    void a(View header, int groupPosition);

    /** Stores a state for the group. */
    void b(int groupPosition, int state);
}
