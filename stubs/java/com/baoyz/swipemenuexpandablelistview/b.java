// Small working replacement for SwipeMenuExpandableListView (com.baoyz.swipemenuexpandablelistview,
// shrunk names), which no public registry serves: told when a menu button of a child row
// is tapped (group, child, button index).
package com.baoyz.swipemenuexpandablelistview;

public interface b {
    void a(int groupPosition, int childPosition, int index);
}
