// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview),
// which no public registry serves: the adapter's side of the pinned group
// header - the list keeps the header of the group at the top pinned while its children scroll.
package com.baoyz.swipemenuexpandablelistview;

import android.view.View;

public interface PinnedHeaderAdapter {
    int GONE = 0;
    int VISIBLE = 1;
    int PUSHED_UP = 2;

    /** How many leading groups can be collapsed by a tap on the pinned header. */
    int getCollapsibleGroupCount();

    /** The state that setGroupState stored for the group. */
    int getGroupState(int groupPosition);

    /** GONE, VISIBLE or PUSHED_UP for the header when this row is at the top (child -1 = group row). */
    int getHeaderState(int groupPosition, int childPosition);

    /** Binds the pinned header view to the group. */
    void configureHeader(View header, int groupPosition);

    /** Stores a state for the group. */
    void setGroupState(int groupPosition, int state);
}
